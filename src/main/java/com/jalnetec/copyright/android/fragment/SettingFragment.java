/*
 * Settings screen that routes row taps to other screens, to logout and to cache clearing. Both
 * logout and cache clearing wait for a confirm dialog. Cache clearing deletes the pdf and image
 * folders under the app cache directory on the single-thread executor. A progress dialog shows
 * during the deletion and closes in onCompleted. Logout clears the cached session, signs off the
 * analytics profile, and then opens the login screen.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.DialogHelper;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingFragment extends BaseSimpleFragment implements View.OnClickListener {

    public static SettingFragment newInstance() {
        // The arguments bundle is empty; the screen takes no parameters.
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.ll_modify).setOnClickListener(this);
        // ll_modify_email has no case in onClick, so its tap reaches the default branch and shows
        // a placeholder toast.
        view.findViewById(R.id.ll_modify_email).setOnClickListener(this);
        view.findViewById(R.id.ll_about).setOnClickListener(this);
        view.findViewById(R.id.ll_logout).setOnClickListener(this);
        view.findViewById(R.id.tv_cancellation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.ll_modify:
                start(ModifyPwdFragment.newInstance());
                break;
            case R.id.ll_about:
                start(AboutMeFragment.newInstance());
                break;
            case R.id.ll_logout:
                exit();
                break;
            case R.id.tv_cancellation:
                start(CancellationFragment.newInstance());
                break;
            default:
                ToastUtil.showShortToast(_mActivity, "敬请期待");
                break;
        }
    }

    private void exit() {
        DialogHelper.getInstance().showConfirmDialog(_mActivity, "确认退出该账号？", () -> {
            // Session and analytics profile are cleared before navigating, so the login screen
            // opens already logged out.
            CacheManager.getInstance().logout();
            MobclickAgent.onProfileSignOff();
            start(LoginFragment.newInstance(), SINGLETASK);
        });
    }

    private void clearCache() {
        DialogHelper.getInstance().showConfirmDialog(_mActivity, "确定清理应用缓存？", () -> {
            // The progress dialog opens on the UI thread before the background task and closes in
            // onCompleted.
            showProgressDialog(getString(R.string.loading));
            SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<Void>() {
                @Override
                public Void runInBackground() {
                    // Only these two subfolders of the cache directory are deleted; other cache
                    // contents stay.
                    String pdfPath = _mActivity.getCacheDir().getAbsolutePath().concat("/pdf");
                    String imagePath = _mActivity.getCacheDir().getAbsolutePath().concat("/image");
                    FileUtils.deleteFile(new File(pdfPath));
                    FileUtils.deleteFile(new File(imagePath));
                    return null;
                }

                @Override
                public void onCompleted(Void result) {
                    dismissProgressDialog();
                    ToastUtil.showToast("清理成功", true);
                }
            });
        });
    }

}
