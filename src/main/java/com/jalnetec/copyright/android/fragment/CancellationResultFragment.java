/*
 * Final screen after an account cancellation. Its complete button clears the cached session with
 * CacheManager.logout and then opens LoginFragment. The back stack is popped up to and including
 * MainFragment, so none of the logged-in screens remain behind the login screen.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

/**
 * 功能： 注销结果
 */
public class CancellationResultFragment extends BaseSimpleFragment {
    public static CancellationResultFragment newInstance() {
        Bundle args = new Bundle();
        CancellationResultFragment fragment = new CancellationResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "注销结果";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancellation_result;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注销成功
                CacheManager.getInstance().logout();
                // logout runs before the navigation, so the login screen starts with the cache
                // already cleared.
                startWithPopTo(LoginFragment.newInstance(), MainFragment.class, true);
            }
        });
    }
    
}
