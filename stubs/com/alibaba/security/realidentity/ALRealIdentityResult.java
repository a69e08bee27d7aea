// Stand-in for the Alibaba real-person verification SDK, which no registry serves: only the members the app calls.
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_NOT
}
