/*
 * Default request callback that shows a progress dialog on a fragment while a request runs,
 * dismisses it on either outcome and toasts failure messages.
 */
package com.jalnetec.copyright.android.net;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.nightlight.app.support.SupportFragment;

import java.lang.ref.WeakReference;

public class CallBack extends BaseHttpCallBack {

    /**
     * Held weakly so a pending request does not keep a closed fragment alive; once it is
     * collected, the dialog steps are skipped.
     */
    private final WeakReference<SupportFragment> weakReference;

    private boolean isShowLoading;

    /**
     * With no fragment no dialog is shown, but failures are still toasted.
     */
    public CallBack() {
        this(null, true, null);
    }

    public CallBack(SupportFragment supportFragment) {
        this(supportFragment, true, null);
    }

    public CallBack(SupportFragment supportFragment, String msg) {
        this(supportFragment, true, msg);
    }

    public CallBack(SupportFragment supportFragment, boolean isShowLoading, String msg) {
        this.weakReference = new WeakReference<>(supportFragment);
        this.isShowLoading = isShowLoading;

        SupportFragment fragment = weakReference.get();
         if(fragment != null && isShowLoading){
            // The dialog appears as soon as the callback is built, and a null msg falls back to
            // the loading string resource.
            fragment.showProgressDialog(msg == null ? supportFragment.getResources().getString(R.string.loading) : msg);
        }
    }

    @Override
    public void onSuccess(String data) {
        SupportFragment fragment = weakReference.get();
        if(fragment != null && isShowLoading){
            fragment.dismissProgressDialog();
        }
    }

    @Override
    public void onFailure(String msg) {
        SupportFragment fragment = weakReference.get();
        if(fragment != null && isShowLoading ){
            fragment.dismissProgressDialog();
        }
        ToastUtil.showToast(msg, false);
    }
}
