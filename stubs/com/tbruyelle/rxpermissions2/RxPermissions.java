// Stand-in for RxPermissions, which no registry serves: only the members the app calls.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;

public class RxPermissions {

    /**
     * Keeps nothing and has no request method here, so no permission is ever asked for, unlike the
     * library.
     */
    public RxPermissions(Fragment fragment) {
    }
}
