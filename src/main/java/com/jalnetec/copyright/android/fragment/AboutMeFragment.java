/*
 * Shows the about screen: the title, the app's version name read from the package manager, and
 * three clickable entries. The service and policy entries open BrowserFragment with fixed pages.
 * The update entry, like any other view routed to onClick, only shows a short toast.
 */
package com.jalnetec.copyright.android.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.utils.ToastUtil;

/**
 * 关于我们
 */

public class AboutMeFragment extends BaseSimpleFragment implements View.OnClickListener {

    public static AboutMeFragment newInstance() {

        // The bundle is empty; nothing is read back from it.
        Bundle args = new Bundle();

        AboutMeFragment fragment = new AboutMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_me;
    }

    @Override
    protected String setupTitle() {
        return "关于我们";
    }

    @Override
    protected void initView(View view) {
        TextView tvVersion = view.findViewById(R.id.tv_version);
        // getVersionName returns null when the package lookup fails, and string concatenation then
        // renders it as "null".
        tvVersion.setText("Version " + getVersionName());

        view.findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_policy_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service_agreement:
                start(BrowserFragment.newInstance("https://bqb.vendor.example/用户协议.html"));
                break;
            case R.id.tv_policy_agreement:
                start(BrowserFragment.newInstance("https://www.vendor.example/privacy.html"));
                break;

            default:
                ToastUtil.showShortToast(_mActivity, "敬请期待");
                break;
        }
    }

    /**
     * Looks up this app's own package with no extra flags. NameNotFoundException is only logged,
     * and null is returned.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = _mActivity.getPackageManager();
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(_mActivity.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
