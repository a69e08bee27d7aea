/*
 * Decides the first screen once the splash's enter animation has finished, using session state
 * held by CacheManager. The view is only a centred text of the app name, built in code. The chosen
 * screen is created through FragmentHelper and started with startWithPop.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.FragmentHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.support.SupportFragment;

/**
 * 启动页: a logged-in user with a digital identity goes to the main screen, one whose identity has no
 * mnemonic here yet to the mnemonic screen, anyone else to login.
 */
public class SplashFragment extends SupportFragment {

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView name = new TextView(inflater.getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(R.string.app_name);
        return name;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        CacheManager cache = CacheManager.getInstance();
        String next = FragmentHelper.LOGIN;
        // All three must hold for any screen other than login: a token, cached index info, and
        // isExpire reporting false.
        if (cache.getAccessToken() != null && cache.getIndexInfo() != null && !cache.isExpire()) {
            if (cache.isCache()) {
                next = FragmentHelper.HOME;
            } else if (TextUtils.isEmpty(cache.getMnemonics()) && TextUtils.isEmpty(cache.getIndexInfo().getDigitalIdentity())) {
                next = FragmentHelper.MNEMONIC;
            }
        }
        startWithPop(FragmentHelper.create(next));
    }
}
