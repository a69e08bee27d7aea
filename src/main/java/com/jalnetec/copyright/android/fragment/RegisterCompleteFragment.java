/*
 * Shows the address of a newly registered account, passed in through the arguments bundle, with a
 * back arrow in the toolbar and an enter button that moves on to MainFragment.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;

public class RegisterCompleteFragment extends BaseSimpleFragment implements View.OnClickListener {


    /**
     * Read into mAddress in onCreate; if no arguments are present mAddress stays null, and
     * initView sets that as the text.
     */
    private static final String BUNDLE_KEY_ADDRESS = "address";
    private String mAddress;

    public static RegisterCompleteFragment newInstance(String address) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_ADDRESS, address);
        RegisterCompleteFragment fragment = new RegisterCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAddress = bundle.getString(BUNDLE_KEY_ADDRESS);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_complete;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        ImageView ivBack = toolbar.creatLeftView(ImageView.class);
        ivBack.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.selector_arrow_blue));
        // The back arrow pops this page and returns to the previous one.
        ivBack.setOnClickListener(v -> pop());

        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(20);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        toolbar.build(false);
        return true;
    }

    @Override
    protected void initView(View view) {
        getStateLayout().setBackgroundResource(R.drawable.shape_mnemonic_bg);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        tvAddress.setText(mAddress);
        view.findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_enter is wired to this listener, so any click reaches here. startWithPop
        // replaces this page with a fresh MainFragment, leaving no way back to the confirmation.
        startWithPop(MainFragment.newInstance());
    }
}
