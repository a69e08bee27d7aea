/*
 * Collects a page name, a URL and a reason and submits them as a web-evidence capture for the
 * cached company. The company info read in onCreate decides the layout. Without a digital
 * certificate or granted functions, an empty-state layout explains what is missing and offers a
 * refresh; otherwise the form shows. A shared text watcher keeps the submit button enabled only
 * while all three fields hold text. onSupportVisible checks whether a capture is already running
 * and, if so, shows the top banner and blocks submission. Submitting normalizes and validates the
 * URL, requests storage permissions, sends the request and opens the result screen.
 */
package com.jalnetec.copyright.android.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.bean.WebObtainResult;
import com.jalnetec.copyright.android.databinding.FragmentWebObatinBinding;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.CallBack;
import com.jalnetec.copyright.android.utils.RegexUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.util.List;

public class WebObtainFragment extends BaseFragment<FragmentWebObatinBinding> implements View.OnClickListener {
    private WebObtainResult mWebObtainResult;
    private CompanyInfo mCompanyInfo;
    private View mEmptyLayout;

    /**
     * Views of the empty-state layout, looked up once in showEmptyLayout; a null mTvSubTitle means
     * they are not bound yet.
     */
    private TextView mTvSubTitle, mTvKeystore, mTvAuth, mTvDesc;
    /**
     * Shared by all three inputs, so any change re-reads every field, trimmed, into mName, mUrl
     * and mReason. Text made only of spaces therefore counts as empty and keeps the button
     * disabled. Clearing the fields after a submit also fires the watcher, which disables the
     * button again.
     */
    private TextWatcherAdapter mTextWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mName = mBinding.editName.getText().toString().trim();
            mUrl = mBinding.editUrl.getText().toString().trim();
            mReason = mBinding.editReason.getText().toString().trim();
            mBinding.btnObtain.setEnabled(!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mReason));
        }
    };

    private String mName;
    private String mUrl;
    private String mReason;

    public static WebObtainFragment newInstance() {
        Bundle args = new Bundle();
        WebObtainFragment fragment = new WebObtainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_obatin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when no company is cached. In that case the company row is hidden,
        // setLayoutState is skipped and the base title setup is used.
        mCompanyInfo = CacheManager.getInstance().getCompanyInfo();

    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Returns true only when there is no company and the base class also returns true.
        return mCompanyInfo == null && super.initTitle(toolbar);
    }

    @Override
    protected String setupTitle() {
        return "网页取证";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected void initView(View view) {
        if (mCompanyInfo == null) {
            mBinding.tvCompanyName.setVisibility(View.GONE);
            mBinding.tvCompanyLine.setVisibility(View.GONE);
        }
        mBinding.setOnClickListener(this);
        mBinding.editName.addTextChangedListener(mTextWatcher);
        mBinding.editUrl.addTextChangedListener(mTextWatcher);
        mBinding.editReason.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // With no company, this method leaves the layout state unchanged.
        if (mCompanyInfo != null) {
            setLayoutState();
        }
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    /**
     * The empty state is chosen when the keystore is empty or the company function list is null or
     * empty. For example, a company with a keystore but no functions still gets the empty layout,
     * with the certificate item selected and the authorization item not.
     */
    private void setLayoutState() {
        if (TextUtils.isEmpty(mCompanyInfo.getKeyStore()) || mCompanyInfo.getCompanyFunc() == null ||
                mCompanyInfo.getCompanyFunc().isEmpty()) {
            // The layout is inflated against the state layout without being attached;
            // showEmptyLayout registers it.
            mEmptyLayout = LayoutInflater.from(_mActivity).inflate(R.layout.layout_empty_web_obtain, getStateLayout(), false);
            showEmptyLayout();
        } else {
            mBinding.tvCompanyName.setText(mCompanyInfo.getCompanyName());
            setState(1);
        }
    }

    @Override
    protected void onStateClick() {

    }

    /**
     * Lookup and registration as state 3 happen once, guarded by mTvSubTitle. Later calls only
     * refresh texts and selections on the views bound the first time, using the current company
     * info.
     */
    private void showEmptyLayout() {
        if (mTvSubTitle == null) {
            mTvSubTitle = mEmptyLayout.findViewById(R.id.tv_sub_title);
            mTvKeystore = mEmptyLayout.findViewById(R.id.tv_keystore);
            mTvAuth = mEmptyLayout.findViewById(R.id.tv_auth);
            mTvDesc = mEmptyLayout.findViewById(R.id.tv_desc);
            mEmptyLayout.findViewById(R.id.tv_note).setOnClickListener(this);
            mEmptyLayout.findViewById(R.id.tv_refresh).setOnClickListener(this);
            getStateLayout().setStateLayout(3, mEmptyLayout);
        }
        mTvSubTitle.setText(mCompanyInfo.getCompanyName());
        mTvKeystore.setSelected(!TextUtils.isEmpty(mCompanyInfo.getKeyStore()));
        // The hint follows the first missing requirement. With no keystore it talks about the
        // certificate; otherwise it talks about authorization for web capture.
        mTvDesc.setText(TextUtils.isEmpty(mCompanyInfo.getKeyStore()) ?
                "如企业管理员已为您配置该企业数字证书， 请" : "如企业管理员已为您授权网页取证，请");
        mTvAuth.setSelected(mCompanyInfo.getCompanyFunc() != null && !mCompanyInfo.getCompanyFunc().isEmpty());
        setState(3); // 切换回空数据视图
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A company without granted functions is showing the empty layout, so no query is made.
        // With no company at all, the query still runs.
        if (mCompanyInfo != null && (mCompanyInfo.getCompanyFunc() == null || mCompanyInfo.getCompanyFunc().isEmpty())) {
            return;
        }
        ApiFactory.doQueryWebObtain(new CallBack() {
            @Override
            public void onSuccess(String result) {
                mWebObtainResult = JSON.parseObject(result, WebObtainResult.class);
                // "yes" means a capture is still in progress, so the banner shows and the button
                // stays disabled.
                if (TextUtils.equals("yes", mWebObtainResult.getJoinEvidence())) {
                    mBinding.llTop.setVisibility(View.VISIBLE);
                    mBinding.btnObtain.setEnabled(false);
                } else {
                    mBinding.llTop.setVisibility(View.GONE);
                    // All three fields are needed, as the watcher requires.
                    mBinding.btnObtain.setEnabled(!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mReason));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain:
                // The watcher does not check the banner, so typing can enable the button while a
                // capture is running. This check blocks a second submission.
                if (mBinding.llTop.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请先等待当前网页取证完成", false);
                } else {
                    if (!mUrl.contains("http")) {
                        mUrl = "https://" + mUrl;
                    }
                    if (!RegexUtils.isURL(mUrl)) {
                        ToastUtil.showToast("请输入合法的网址", false);
                    } else {
                        // putWebEvidence is handed to requestPermission together with both storage
                        // permissions.
                        requestPermission(this::putWebEvidence, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            case R.id.tv_refresh:
                refreshIndexInfo();
                break;
            case R.id.tv_note:
                getRootFragment().start(BrowserFragment.newInstance("https://web-notary.example/copyright"));
                break;
            default:
                // any other bound click opens the latest obtain result, if one is known
                if (mWebObtainResult != null) {
                    getRootFragment().start(WebObtainResultFragment.newInstance());
                }
                break;
        }
    }

    /**
     * Sends the trimmed fields held by the watcher. On success the fields are cleared, the
     * returned result is kept for the default click branch, and the result screen opens from the
     * root fragment. On failure the loading state ends and the message is shown.
     */
    private void putWebEvidence() {
        mBinding.btnObtain.startLoading();
        ApiFactory.doPutWebEvidence(mUrl, mName, mReason, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                mBinding.btnObtain.stopLoading();
                mBinding.editUrl.setText("");
                mBinding.editReason.setText("");
                mBinding.editName.setText("");
                mWebObtainResult = JSON.parseObject(result, WebObtainResult.class);
                getRootFragment().start(WebObtainResultFragment.newInstance());
            }

            @Override
            public void onFailure(String msg) {
                mBinding.btnObtain.stopLoading();
                ToastUtil.showToast(msg, false);
            }
        });
    }

    /**
     * Refetches the index info, replaces the current company with the entry of the same id and
     * writes that entry to the cache. setLayoutState runs whether or not a match was found, so
     * with no match the old info is checked again.
     */
    private void refreshIndexInfo() {
        ApiFactory.doGetIndexInfo(new CallBack() {
            @Override
            public void onSuccess(String result) {
                IndexInfo indexInfo = JSON.parseObject(result, IndexInfo.class);
                List<CompanyInfo> companies = indexInfo.getCompany();
                for (CompanyInfo companyInfo : companies) {
                    if (companyInfo.getCompanyId() == mCompanyInfo.getCompanyId()) {
                        mCompanyInfo = companyInfo;
                        CacheManager.getInstance().setCompanyInfo(companyInfo);
                        break;
                    }
                }
                setLayoutState();
            }
        });
    }
}
