/*
 * Walks the user through real-name verification as a chain of calls that must run in order. A text
 * watcher keeps mName and mId in step with the two fields and enables the next button only when
 * both are non-blank. Tapping next requests a token and bizId. The token starts the real-identity
 * SDK, and a passing audit uses the saved bizId to fetch the server-side result. Index info is
 * then reloaded into CacheManager before the screen pops. mName, mId and mBizId are fields shared
 * across these callbacks.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.utils.StatusBarUtils;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.widget.DrawableCenterLoadingText;

/**
 * 功能： 实名认证
 */
public class CertificationFragment extends BaseSimpleFragment implements View.OnClickListener {
    private ImageView mIvStep3;
    private EditText mEditName;
    private EditText mEditId;
    private DrawableCenterLoadingText mBtnNext;
    private String mName;
    private String mId;
    /**
     * Written by the token callback and read later in the SDK callback, so it always holds the
     * bizId of the latest token request.
     */
    private String mBizId;

    public static CertificationFragment newInstance() {
        Bundle args = new Bundle();
        CertificationFragment fragment = new CertificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    protected void initView(View view) {
        mIvStep3 = view.findViewById(R.id.iv_step_3);
        mEditName = view.findViewById(R.id.tv_username);
        mEditName.addTextChangedListener(mTextWatcher);
        mEditId = view.findViewById(R.id.tv_id);
        mEditId.addTextChangedListener(mTextWatcher);
        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }


    @Override
    protected String setupTitle() {
        return "实名认证";
    }

    /**
     * Builds a custom toolbar: a white back arrow that calls onBackEvent, and a 20sp white title
     * from setupTitle. The bar uses the accent colour, and StatusBarUtils.setLightStatusBar is
     * called with false.
     */
    @Override
    public boolean initTitle(AppToolbar toolbar) {
        ImageView leftView = toolbar.creatLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_white));
        leftView.setOnClickListener(v -> onBackEvent());
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(20);
        mTitleView.setTextColor(getResources().getColor(R.color.colorWhite));
        mTitleView.setText(setupTitle());
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        StatusBarUtils.setLightStatusBar(_mActivity, false);
        return true;
    }

    @Override
    public void onClick(View v) {
        // The step-3 image is set to selected before the request is sent, so it stays selected
        // even if the request then fails.
        if (v.getId() == R.id.btn_next) {
            mIvStep3.setImageResource(R.drawable.ic_step_selected);
            doAuth();
        } else {
            // Only btn_next registers this listener in initView, so this pop runs only if another
            // view is given this listener.
            pop();
        }
    }

    private void doAuth() {
        mBtnNext.startLoading();
        ApiFactory.doGetAuthToken(mName, mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mBtnNext.stopLoading();
                // fastjson's getString yields null for a missing key, so a reply without token
                // passes null to startAuth.
                JSONObject jsonObject = JSON.parseObject(json);
                mBizId = jsonObject.getString("bizId");
                String token = jsonObject.getString("token");
                startAuth(token);
            }

            @Override
            public void onFailure(String message) {
                mBtnNext.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Both trimmed values are recomputed whenever either field changes. For example, a name of
     * three spaces trims to empty and keeps the button disabled even when the ID field is filled.
     */
    private TextWatcherAdapter mTextWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mName = mEditName.getText().toString().trim();
            mId = mEditId.getText().toString().trim();
            if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mId)) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    };


    private void startAuth(String token) {
        CloudRealIdentityTrigger.start(_mActivity, token, (alRealIdentityResult, s) -> {
            // Only AUDIT_PASS goes on to the server result check. Any other result shows s, the
            // SDK's accompanying text, in a toast.
            if (alRealIdentityResult == ALRealIdentityResult.AUDIT_PASS) {
                ApiFactory.doGetAuthResult(mBizId, new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        getIndexInfo();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message, false);
                    }
                });
            } else {
                ToastUtil.showToast("认证未通过: " + s, false);
            }
        });
    }

    private void getIndexInfo() {
        ApiFactory.doGetIndexInfo(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                IndexInfo entry = JSON.parseObject(json, IndexInfo.class);
                // Later reads of CacheManager.getIndexInfo return this data fetched after
                // verification, before the screen pops back.
                CacheManager.getInstance().setIndexInfo(entry);
                ToastUtil.showToast("认证成功", true);
                pop();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }
}
