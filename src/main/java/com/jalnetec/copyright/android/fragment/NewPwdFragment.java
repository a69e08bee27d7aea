/*
 * Lets the user enter a new password twice, then submits it with the account and verification code
 * from the arguments, either as a registration or as a password reset. A reset returns to the
 * login screen. A registration continues: it logs in, caches the access token and index info, then
 * offers a choice between a personal and a company account. The personal path does one of three
 * things: it generates new mnemonics when no digital identity exists, opens the main screen from
 * cache, or fetches the encrypted mnemonic from the server. The company path picks a company and
 * opens either the main screen or a company password screen. The next button shows loading from
 * submit until the chain reaches a dialog or fails.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.bean.MnemonicInfo;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.AccessToken;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.ClearEditText;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.util.List;

public class NewPwdFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Argument keys that newInstance writes and initView reads back, so the three must stay in
     * step.
     */
    private static final String BUNDLE_KEY_ACCOUNT = "account";
    private static final String BUNDLE_KEY_VER_CODE = "verCode";
    private static final String BUNDLE_KEY_REGISTER = "register";

    /**
     * Taken from the arguments and passed unchanged to the register, reset and login calls. They
     * stay null if the fragment has no arguments.
     */
    private String mAccount, mVerCode;
    private ClearEditText mEditPwd, mEditPwdAgain;
    private DrawableCenterLoadingText mBtnNext;
    /**
     * Trimmed contents of the two fields, refreshed on every text change. onClick compares these
     * instead of reading the views.
     */
    private String mPwd, mNewPwd;
    /**
     * Chooses register versus reset, both in onClick and again in the shared success handler. It
     * is false when there are no arguments.
     */
    private boolean mIsRegister;

    /**
     * Filled only by fetchUserInfo. doEnter reads its digital identity and showCompanyDialog reads
     * the company list, and both are reached only after that fetch succeeds.
     */
    private IndexInfo mIndexInfo;
    private List<CompanyInfo> mCompanies;

    /**
     * Packs the three values into arguments, which is the only place initView reads them from.
     */
    public static NewPwdFragment newInstance(String account, String verCode, boolean isRegister) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_ACCOUNT, account);
        args.putString(BUNDLE_KEY_VER_CODE, verCode);
        args.putBoolean(BUNDLE_KEY_REGISTER, isRegister);
        NewPwdFragment fragment = new NewPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_pwd;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccount = bundle.getString(BUNDLE_KEY_ACCOUNT);
            mVerCode = bundle.getString(BUNDLE_KEY_VER_CODE);
            mIsRegister = bundle.getBoolean(BUNDLE_KEY_REGISTER);
        }
        mEditPwd = view.findViewById(R.id.edit_pwd);
        // Both fields share one watcher, so editing either one re-evaluates the button.
        mEditPwd.addTextChangedListener(mWatchAdapter);
        mEditPwdAgain = view.findViewById(R.id.edit_pwd_again);
        mEditPwdAgain.addTextChangedListener(mWatchAdapter);
        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    private TextWatcherAdapter mWatchAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPwd = mEditPwd.getText().toString().trim();
            mNewPwd = mEditPwdAgain.getText().toString().trim();
            // Enabled only when both trimmed values are non-empty; for example, "  " in either
            // field keeps it disabled. Whether the two match is checked only on click.
            mBtnNext.setEnabled(!TextUtils.isEmpty(mPwd) && !TextUtils.isEmpty(mNewPwd));
        }
    };

    @Override
    public void onClick(View v) {
        // Compares the trimmed values. For example, "abc" and "abc " both become "abc" and pass; a
        // mismatch only shows a toast and sends nothing.
        if (!TextUtils.equals(mPwd, mNewPwd)) {
            ToastUtil.showToast(getString(R.string.password_atypism), false);
        } else {
            // On registration the loading state stays on through login and the user-info fetch.
            // Each failure callback stops it.
            mBtnNext.startLoading();
            if (mIsRegister) {
                // Register and reset share mRegisterHandler, which branches on mIsRegister again
                // to decide what follows.
                ApiFactory.doRegister(mAccount, mPwd, mVerCode, mRegisterHandler);
            } else {
                ApiFactory.doForgetPwd(mAccount, mPwd, mVerCode, mRegisterHandler);
            }
        }
    }

    private BaseHttpCallBack mRegisterHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            // Registration keeps the button loading and logs in straight away with the same
            // account and password.
            if (mIsRegister) {
                login();
            } else {
                mBtnNext.stopLoading();
                // Reuses a LoginFragment already on the stack when one exists, and starts it in
                // SINGLETASK mode instead of adding a second copy.
                LoginFragment fragment = findFragment(LoginFragment.class);
                if (fragment == null) {
                    fragment = LoginFragment.newInstance();
                }
                start(fragment, SINGLETASK);
            }
        }

        @Override
        public void onFailure(String message) {
            mBtnNext.stopLoading();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * 登录
     */
    private void login() {
        ApiFactory.doLoginByOAuth2(mAccount, mPwd, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // The login response is parsed as an AccessToken and cached before the user-info
                // request is sent.
                AccessToken accessToken = JSON.parseObject(json, AccessToken.class);
                CacheManager.getInstance().setAccessToken(accessToken);
                fetchUserInfo();
            }

            @Override
            public void onFailure(String message) {
                mBtnNext.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        ApiFactory.doGetIndexInfo(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mBtnNext.stopLoading();
                // Loading stops before the dialog appears. The index info is kept both here and in
                // CacheManager, and its company list feeds the company dialog.
                mIndexInfo = JSON.parseObject(json, IndexInfo.class);
                CacheManager.getInstance().setIndexInfo(mIndexInfo);
                mCompanies = mIndexInfo.getCompany();
                showRoomDialog();
            }

            @Override
            public void onFailure(String message) {
                mBtnNext.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Created once and reused, so its click listener is bound only the first time. onDestroy
     * dismisses it.
     */
    private SelectRoomDialog mSelectRoomDialog;

    /**
     * 选择房间
     */
    private void showRoomDialog() {
        if (mSelectRoomDialog == null) {
            // Only the company row gives type 1. Any other click in the dialog is taken as the
            // personal choice, type 0.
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

    /**
     * On confirm, type 0 continues to doEnter and any other value to showCompanyDialog. Cancelling
     * reopens the room dialog so the user can choose again.
     */
    private void showConfirmDialog(String content, int type) {
        new MaterialDialog.Builder(_mActivity)
                .content(content)
                .negativeText("取消")
                .positiveText("确认")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE) {//确认
                        if (type == 0) {
                            doEnter();
                        } else {
                            showCompanyDialog();
                        }
                    } else {
                        showRoomDialog();
                    }
                }).show();
    }

    /**
     * 进入
     */
    private void doEnter() {
        // An empty or null digital identity sends the user to mnemonic generation. Otherwise the
        // existing mnemonic is used, either from cache or from the server.
        if (TextUtils.isEmpty(mIndexInfo.getDigitalIdentity())) {//没有助记词
            create();
        } else {//有助记词
            boolean cache = CacheManager.getInstance().isCache();
            if (cache) {//走缓存
                // Clears any cached company info, since this is the personal path, before the main
                // screen opens.
                CacheManager.getInstance().setCompanyInfo(null);
                start(MainFragment.newInstance());
            } else {
                checkServer();
            }
        }
    }

    /**
     * Handles the fetch started by checkServer. A null parse result only stops loading and
     * navigates nowhere.
     */
    private BaseHttpCallBack mGetHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            mBtnNext.stopLoading();
            MnemonicInfo info = JSON.parseObject(json, MnemonicInfo.class);
            if (info != null) {//得到词之后跳转输入密码的页面
                start(InputPasswordFragment.newInstance(info.getMnemonicEncryption(), false));
            }
        }

        @Override
        public void onFailure(String message) {
            mBtnNext.stopLoading();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * 服务器获取助记词
     */
    private void checkServer() {
        mBtnNext.startLoading();
        ApiFactory.doGetMnemonicByUserId(mGetHandler);
    }

    /**
     * 选择公司账号
     */
    private void showCompanyDialog() {
        if (mCompanies != null && !mCompanies.isEmpty()) {
            // The list starts with index 0 selected. The chosen index is read with
            // getSelectedIndex only when the positive button is pressed.
            MaterialDialog dialog = new MaterialDialog.Builder(_mActivity)
                    .title("请选择企业账户")
                    .items(mCompanies)
                    .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> false)
                    .positiveText("确认")
                    .negativeText("取消")
                    .onAny((dialog1, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            // The chosen company is cached before navigation. An empty key store
                            // leads to InputCompanyPwdFragment; otherwise the main screen opens.
                            CompanyInfo companyInfo = mCompanies.get(dialog1.getSelectedIndex());
                            CacheManager.getInstance().setCompanyInfo(companyInfo);
                            String keyStore = CacheManager.getInstance().getKeyStore();
                            if (TextUtils.isEmpty(keyStore)) {//创建页面
                                start(InputCompanyPwdFragment.newInstance(companyInfo));
                            } else {
                                start(MainFragment.newInstance());
                            }
                        }
                        // Dismissed after any button. Unlike the room confirm dialog, cancelling
                        // here does not reopen anything.
                        dialog1.dismiss();
                    }).build();
            dialog.show();
        } else {
            // With no companies the list is skipped: an empty CompanyInfo is cached and the main
            // screen opens.
            CacheManager.getInstance().setCompanyInfo(new CompanyInfo());
            start(MainFragment.newInstance());
        }
    }

    /**
     * 创建
     */
    private void create() {
        // Mnemonic generation runs as a task on the shared single-thread executor, and onCompleted
        // receives the generated word list.
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<List<String>>() {
            @Override
            public List<String> runInBackground() {
                return BlockChainHelper.generateMnemonics();
            }

            @Override
            public void onCompleted(List<String> result) {
                mBtnNext.stopLoading();
                // Joins the words with single spaces and cuts the trailing one; for example, [a,
                // b, c] becomes "a b c".
                StringBuilder builder = new StringBuilder();
                for (String s : result) {
                    builder.append(s).append(" ");
                }
                String mnemonicStr = builder.substring(0, builder.length() - 1);
                // startWithPop removes this fragment as the safe-password screen opens, rather
                // than stacking on top of it.
                startWithPop(SafePasswordFragment.newInstance(mnemonicStr, true));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the reused room dialog so it does not outlive the fragment.
        if (mSelectRoomDialog != null)
            mSelectRoomDialog.dismiss();
    }
}
