/*
 * Supplies the layout and title of the notarization request screen to BaseSimpleFragment, typed
 * with its generated binding class. initView attaches nothing, so the screen shows only what the
 * layout itself defines.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.databinding.FragmentApplyNotarizationBinding;

/**
 * 作品登记申请公证
 */

public class ApplyNotarizationFragment extends BaseSimpleFragment<FragmentApplyNotarizationBinding> {
    public static ApplyNotarizationFragment newInstance() {

        Bundle args = new Bundle();

        ApplyNotarizationFragment fragment = new ApplyNotarizationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_notarization;
    }

    @Override
    protected String setupTitle() {
        return "申请公证书";
    }

    @Override
    protected void initView(View view) {

    }
}
