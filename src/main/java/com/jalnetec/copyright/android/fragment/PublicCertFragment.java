/*
 * Shows a public certificate's name, and when the sub-name text is tapped, opens the certificate
 * path with an ACTION_VIEW intent. Title, name and path come from the arguments. An empty or null
 * path shows state 3 with a pending notice instead of state 1.
 */
package com.jalnetec.copyright.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;

/**
 * 公共证书
 */
public class PublicCertFragment extends BaseFragment {
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_NAME = "name";
    private static final String BUNDLE_KEY_PATH = "path";

    /**
     * Filled in onCreate from the arguments, and null when there are none.
     */
    private String mName, mPath, mTitle;

    public static PublicCertFragment newInstance(String title, String name, String path) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_NAME, name);
        args.putString(BUNDLE_KEY_PATH, path);
        PublicCertFragment fragment = new PublicCertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPath = bundle.getString(BUNDLE_KEY_PATH);
            mName = bundle.getString(BUNDLE_KEY_NAME);
            mTitle = bundle.getString(BUNDLE_KEY_TITLE);
        }
    }

    @Override
    protected String setupTitle() {
        // The title passed in by the caller is used as the toolbar title.
        return mTitle;
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(mPath)) {
            // The empty view's text is replaced with a pending notice before switching to state 3.
            getStateLayout().getTvEmpty().setText("正在申请中 需耐心等待约5分钟");
            setState(3);
        } else {
            setState(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_cert;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Keeps the base toolbar setup and adds a bottom line.
        super.initTitle(toolbar);
        toolbar.showBottomLine(true);
        return true;
    }

    @Override
    protected void initView(View rootView) {
        TextView tvName = rootView.findViewById(R.id.tv_name);
        TextView tvSubName = rootView.findViewById(R.id.tv_sub_name);
        tvSubName.setOnClickListener(v -> {
            // The path is parsed only when the text is tapped, and the intent goes to whichever
            // app handles that URI.
            Uri uri = Uri.parse(mPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        // The name is shown whether or not a path exists.
        tvName.setText(mName);

    }
}
