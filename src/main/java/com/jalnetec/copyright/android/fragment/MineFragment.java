/*
 * Profile tab shown as MainFragment's fourth child. Each time it becomes visible it fills in the
 * name, avatar, auth badge and account type from the cache. Menu rows open pages through the
 * parent MainFragment. Switching identity fetches fresh index info, asks for personal or company,
 * and confirms the choice. The personal path makes a new mnemonic, reuses the cache, or fetches an
 * encrypted mnemonic from the server. The company path stores the chosen company and then either
 * asks for its password or restarts MainFragment.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.utils.StatusBarUtils;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.bean.MnemonicInfo;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;

import java.util.List;

public class MineFragment extends BaseSimpleFragment implements View.OnClickListener {

    public static final String TAG = MineFragment.class.getSimpleName();
    private TextView mTvAuth;
    private TextView mTvIdentity;
    private ImageView mIvHeader;
    private TextView mTvName;
    private ImageView mIvAuth;
    /**
     * Created on first use and reused by later identity switches.
     */
    private SelectRoomDialog mSelectRoomDialog;
    /**
     * Company list from the latest index fetch, read by showCompanyDialog.
     */
    private List<CompanyInfo> mCompanies;
    private TextView mTvAddress;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mTitleView.setText("个人中心");
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        return true;
    }

    @Override
    protected void initView(View view) {
        mTvName = view.findViewById(R.id.tv_name);
        mIvAuth = view.findViewById(R.id.iv_auth);
        view.findViewById(R.id.ll_auth).setOnClickListener(this);
        mTvAuth = view.findViewById(R.id.tv_auth);
        mIvHeader = view.findViewById(R.id.iv_header);
        mTvIdentity = view.findViewById(R.id.tv_identity);
        mTvAddress = view.findViewById(R.id.tv_address);
        String address = CacheManager.getInstance().getAddress();
        // An empty string is shown after the label when no address is cached.
        mTvAddress.setText("数字证书：" + (TextUtils.isEmpty(address) ? "" : address));
        view.findViewById(R.id.ll_instr).setOnClickListener(this);
        view.findViewById(R.id.ll_signature).setOnClickListener(this);
        view.findViewById(R.id.ll_helper).setOnClickListener(this);
        view.findViewById(R.id.ll_digital_certificate).setOnClickListener(this);
        view.findViewById(R.id.ll_identity).setOnClickListener(this);
        view.findViewById(R.id.ll_upload_problem).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Assumes the parent is MainFragment; with no parent, every click is ignored. Pages are
        // started through the parent so they stack above the tab host.
        MainFragment fragment = (MainFragment) getParentFragment();
        if (fragment != null) {
            switch (v.getId()) {
                case R.id.ll_auth:
                    // The auth row opens certification only while the badge is hidden, which
                    // setupUI does for any status other than 1.
                    if (mIvAuth.getVisibility() == View.GONE) {
                        fragment.start(CertificationFragment.newInstance());
                    }
                    break;
                case R.id.ll_digital_certificate:
                    fragment.start(DigitalCertFragment.newInstance());
                    break;
                case R.id.ll_helper:
                    fragment.start(BrowserFragment.newInstance("https://help.example/帮助文档.html"));
                    break;
                case R.id.ll_identity:
                    changeIdentity();
                    break;
                case R.id.ll_instr:
                    fragment.start(BrowserFragment.newInstance("https://about.example/copyright"));
                    break;
                case R.id.ll_setting:
                    fragment.start(SettingFragment.newInstance());
                    break;
                case R.id.ll_upload_problem:
                    fragment.start(SuggestionFragment.newInstance());
                    break;
            }
        }
    }

    private void changeIdentity() {
        // Fetches and caches fresh index info first, so the company list and identity data are
        // current when the dialog opens.
        ApiFactory.doGetIndexInfo(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String s) {
                IndexInfo indexInfo = JSON.parseObject(s, IndexInfo.class);
                CacheManager.getInstance().setIndexInfo(indexInfo);
                mCompanies = indexInfo.getCompany();
                showRoomDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg, false);
            }
        });
    }

    private void showRoomDialog() {
        if (mSelectRoomDialog == null) {
            // Any click dismisses the dialog; rl_company leads to type 1 (company) and any other
            // view to type 0 (personal).
            mSelectRoomDialog = new SelectRoomDialog(_mActivity, v -> {
                mSelectRoomDialog.dismiss();
                if (v.getId() == R.id.rl_company) {
                    showConfirmDialog("即将进入企业账户页面", 1);
                } else {
                    showConfirmDialog("即将进入个人账户页面", 0);
                }
            });
        }
        mSelectRoomDialog.show();
    }

    private void showConfirmDialog(String content, final int type) {
        new MaterialDialog.Builder(_mActivity)
                .content(content)
                .negativeText("取消")
                .positiveText("确认")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE) {
                        if (type == 0) {
                            doEnter();
                        } else {
                            showCompanyDialog();
                        }
                    } else {
                        showRoomDialog();
                    }
                })
                .show();
    }

    private void doEnter() {
        // No digital identity means a new mnemonic is generated. Otherwise a cached state enters
        // personal mode directly, and without a cache the encrypted mnemonic is fetched from the
        // server.
        if (TextUtils.isEmpty(CacheManager.getInstance().getIndexInfo().getDigitalIdentity())) {
            create();
        } else {
            if (CacheManager.getInstance().isCache()) {
                // A null company info makes MainFragment build its personal-mode first tab.
                CacheManager.getInstance().setCompanyInfo(null);
                getRootFragment().start(MainFragment.newInstance());
            } else {
                checkServer();
            }
        }
    }

    private void create() {
        // Mnemonic generation runs on the executor's thread; onCompleted receives the word list.
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<List<String>>() {

            @Override
            public List<String> runInBackground() {
                return BlockChainHelper.generateMnemonics();
            }

            @Override
            public void onCompleted(List<String> result) {
                StringBuilder builder = new StringBuilder();
                for (String str : result) {
                    builder.append(str).append(" ");
                }
                // Drops the trailing space. For example, words "a" and "b" build "a b ", which
                // becomes "a b".
                String mnemonicStr = builder.substring(0, builder.length() - 1);
                getRootFragment().start(SafePasswordFragment.newInstance(mnemonicStr,
                        true, true));
            }
        });
    }

    private void checkServer() {
        // The progress dialog is dismissed in both callbacks of mGetHandler.
        showProgressDialog("加载中...");
        ApiFactory.doGetMnemonicByUserId(mGetHandler);
    }

    private BaseHttpCallBack mGetHandler = new BaseHttpCallBack() {

        @Override
        public void onSuccess(String s) {
            dismissProgressDialog();
            MnemonicInfo mnemonicInfo = JSON.parseObject(s, MnemonicInfo.class);
            // A null parse result starts nothing and gives no message.
            if (mnemonicInfo != null) {
                getRootFragment().start(InputPasswordFragment
                        .newInstance(mnemonicInfo.getMnemonicEncryption(), false, true));
            }
        }

        @Override
        public void onFailure(String msg) {
            dismissProgressDialog();
            ToastUtil.showToast(msg, false);
        }
    };

    private void showCompanyDialog() {
        // With no companies, an empty CompanyInfo is still stored, so MainFragment sees a non-null
        // value and starts in company mode.
        if (mCompanies == null || mCompanies.isEmpty()) {
            CacheManager.getInstance().setCompanyInfo(new CompanyInfo());
            getRootFragment().start(MainFragment.newInstance());
        } else {
            new MaterialDialog.Builder(_mActivity)
                    .title("请选择企业账户")
                    .items(mCompanies)
                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> false)
                    .positiveText("确认")
                    .negativeText("取消")
                    .onAny((dialog, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            // getSelectedIndex indexes mCompanies, which is the same list passed
                            // to items.
                            CompanyInfo companyInfo = mCompanies.get(dialog.getSelectedIndex());
                            CacheManager.getInstance().setCompanyInfo(companyInfo);
                            String keyStore = CacheManager.getInstance().getKeyStore();
                            // Without a cached key store the company password page is shown first;
                            // MainFragment also blocks two of its tabs while the key store is
                            // empty.
                            if (TextUtils.isEmpty(keyStore)) {
                                getRootFragment().start(InputCompanyPwdFragment.newInstance(companyInfo));
                            } else {
                                getRootFragment().start(MainFragment.newInstance());
                            }
                        }
                        // The dialog is dismissed after either button.
                        dialog.dismiss();
                    }).show();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to this tab, so auth or identity changes made elsewhere show up.
        StatusBarUtils.setLightStatusBar(_mActivity, true);
        IndexInfo indexInfo = CacheManager.getInstance().getIndexInfo();
        setupUI(indexInfo);
    }

    private void setupUI(IndexInfo indexInfo) {
        if (indexInfo != null) {
            mTvName.setText(indexInfo.getRealName());
            int status = indexInfo.getAuthenticationStatus();
            // Status 1 shows the badge, which also makes the auth row do nothing in onClick.
            if (status == 1) {/*已认证*/
                mTvAuth.setEnabled(true);
                mTvAuth.setText("已认证");
                mIvAuth.setVisibility(View.VISIBLE);
            } else {
                mTvAuth.setEnabled(false);
                mTvAuth.setText("未认证");
                mIvAuth.setVisibility(View.GONE);
            }
            GlideHelper.loadRoundImage(mIvHeader, indexInfo.getAvatar());
            CompanyInfo companyInfo = CacheManager.getInstance().getCompanyInfo();
            // A null company info is shown as the personal account.
            mTvIdentity.setText(companyInfo == null ? "个人账户" : companyInfo.getCompanyName());
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results are only logged; nothing else is done with them.
        Log.d(TAG, "" + requestCode + resultCode);
    }
}
