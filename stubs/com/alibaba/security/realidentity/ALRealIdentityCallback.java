// Stand-in for the Alibaba real-person verification SDK, which no registry serves: only the members the app calls.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String msg);
}
