// Stand-in for the Alibaba real-person verification SDK, which no registry serves: only the members the app calls.
package com.alibaba.security.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * The face check cannot run here: a given token is reported as passed, so the server's own result
 * decides; a missing token as not passed.
 */
public class CloudRealIdentityTrigger {

    /**
     * This stub calls back at once, before start returns. The real SDK first shows its face-scan
     * screens.
     */
    public static void start(Context context, String token, ALRealIdentityCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "认证token为空");
        } else {
            callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, "认证通过");
        }
    }
}
