/*
 * Drives the sign-in screen through a chain of asynchronous callbacks. The username and password
 * fields enable the login button; a login click (allowed only once the agreement box is ticked)
 * requests an OAuth2 token and caches it. If the cache reports it expired, a code-input dialog
 * runs first; the flow then fetches and caches the index info. It then shows an account-type
 * dialog, a confirm dialog and, for company accounts, a company picker. Personal entry either
 * generates mnemonics, opens the main screen or fetches an encrypted mnemonic, depending on the
 * digital identity and the cache.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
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
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;
import com.jalnetec.copyright.android.widget.ClearEditText;
import com.jalnetec.copyright.android.widget.InputCodeDialog;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;
import com.nightlight.app.support.SupportFragment;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.util.List;

/**
 * description: 登录
 */
public class LoginFragment extends SupportFragment implements View.OnClickListener {

    private static final String KEY_CHANGE_FLAG = "key_change_flag";
    private TextView mTvRegister;
    private ClearEditText mEditUsername;
    private ClearEditText mEditPassword;
    private DrawableCenterLoadingText mBtnLogin;
    private TextView mTvForgetPwd;
    private TextView mTvOtherLogin;
    private String mUsername;
    private String mPassword;
    private IndexInfo mIndexInfo;
    private InputCodeDialog mInputCodeDialog;
    private String mCodeAccount;
    /**
     * Times of the two latest back presses from SystemClock.uptimeMillis(), oldest at index 0; see
     * onBackPressedSupport.
     */
    private final long[] mHits = new long[2];
    private CheckBox mCheckbox;
    /**
     * Company list taken from the index info in fetchUserInfo and read by showCompanyDialog to
     * fill the picker and resolve the chosen index.
     */
    private List<CompanyInfo> mCompanies;

    /**
     * Shared callback for checkServer, which starts the button spinner this stops on either
     * outcome; on success the encrypted mnemonic is handed to InputPasswordFragment.
     */
    private BaseHttpCallBack mGetHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String responseStr) {
            mBtnLogin.stopLoading();
            MnemonicInfo mnemonicInfo = JSON.parseObject(responseStr, MnemonicInfo.class);
            // If parsing yields null, only the spinner is stopped and the screen stays as is.
            if (mnemonicInfo != null) {
                start(InputPasswordFragment.newInstance(mnemonicInfo.getMnemonicEncryption(), false, true));
            }
        }

        @Override
        public void onFailure(String message) {
            mBtnLogin.stopLoading();
            ToastUtil.showToast(message, false);
        }
    };
    private SelectRoomDialog mSelectRoomDialog;

    /**
     * Runs on edits to either field, refreshing both cached values that login() later sends, so
     * they always match the trimmed text on screen.
     */
    private TextWatcherAdapter mWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mUsername = mEditUsername.getText().toString().trim();
            mPassword = mEditPassword.getText().toString().trim();
            // Whitespace-only input counts as empty, e.g. "  " trims to length 0 and keeps the
            // button disabled.
            if (mUsername.length() == 0 || mPassword.length() == 0) {
                mBtnLogin.setEnabled(false);
            } else {
                mBtnLogin.setEnabled(true);
            }
        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        mTvRegister = view.findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        mEditUsername = view.findViewById(R.id.edit_username);
        // The cached username is set before the watcher is attached, so this prefill does not
        // update mUsername; the next edit of either field does.
        IndexInfo indexInfo = CacheManager.getInstance().getIndexInfo();
        if (indexInfo != null) {
            mEditUsername.setText(indexInfo.getUsername());
        }
        mEditUsername.addTextChangedListener(mWatcherAdapter);
        mEditPassword = view.findViewById(R.id.edit_password);
        mEditPassword.addTextChangedListener(mWatcherAdapter);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mBtnLogin.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorWhite));
        mBtnLogin.setOnClickListener(this);
        mTvForgetPwd = view.findViewById(R.id.tv_forget_pwd);
        mTvForgetPwd.setOnClickListener(this);
        mTvOtherLogin = view.findViewById(R.id.tv_other_login);
        mTvOtherLogin.setOnClickListener(this);
        view.findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_policy_agreement).setOnClickListener(this);
        mCheckbox = view.findViewById(R.id.checkbox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                DataStatisticsHelper.onEvent(EventId.AL00001);
                start(RegisterFragment.newInstance(RegisterFragment.MESSAGE_TYPE_REGISTER));
                break;
            case R.id.tv_forget_pwd:
                start(RegisterFragment.newInstance(RegisterFragment.MESSAGE_TYPE_PASSWORD));
                break;
            case R.id.btn_login:
                // Login goes ahead only when the agreement box is ticked; otherwise a toast asks
                // the user to read and accept the agreements.
                if (mCheckbox.isChecked()) {
                    DataStatisticsHelper.onEvent(EventId.AL00007);
                    login();
                } else {
                    ToastUtil.showShortToast(_mActivity, "请阅读和同意服务及个人信息保护协议");
                }
                break;
            case R.id.tv_policy_agreement:
                start(BrowserFragment.newInstance("https://www.copyright-app.example/privacy.html"));
                break;
            case R.id.tv_service_agreement:
                start(BrowserFragment.newInstance("https://bqb.copyright-app.example/user-agreement.html"));
                break;
            case R.id.tv_other_login:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The spinner started here keeps running on the non-expired path until fetchUserInfo's
        // callback stops it.
        mBtnLogin.startLoading();
        ApiFactory.doLoginByOAuth2(mUsername, mPassword, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String responseStr) {
                AccessToken accessToken = JSON.parseObject(responseStr, AccessToken.class);
                CacheManager.getInstance().setAccessToken(accessToken);
                // Checked right after the new token is stored; when it holds, a code check must
                // pass before user info is fetched.
                if (CacheManager.getInstance().isExpire()) {
                    mBtnLogin.stopLoading();
                    showMessageAuthDialog();
                } else {
                    fetchUserInfo();
                }
            }

            @Override
            public void onFailure(String message) {
                mBtnLogin.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }

    private void showMessageAuthDialog() {
        // The dialog is built once per username and reused on later attempts with the same one.
        if (mInputCodeDialog == null || !TextUtils.equals(mCodeAccount, mUsername)) {
            // Records which username the cached dialog was built for, so a different username
            // forces a new dialog.
            mCodeAccount = mUsername;
            // fetchUserInfo is passed as the completion callback, so a passed code check resumes
            // the same flow as an unexpired token.
            mInputCodeDialog = new InputCodeDialog(_mActivity, mUsername, this::fetchUserInfo);
        }
        mInputCodeDialog.show();
    }

    private void fetchUserInfo() {
        ApiFactory.doGetIndexInfo(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String responseStr) {
                mBtnLogin.stopLoading();
                mIndexInfo = JSON.parseObject(responseStr, IndexInfo.class);
                // Caching the index info here is what lets initView prefill the username next time
                // the screen is built.
                CacheManager.getInstance().setIndexInfo(mIndexInfo);
                mCompanies = mIndexInfo.getCompany();
                showRoomDialog();
            }

            @Override
            public void onFailure(String message) {
                mBtnLogin.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * 根据数字身份判断进入首页还是设置
     */
    private void doEnter() {
        // With no digital identity, new mnemonics are generated; with one, a local cache goes
        // straight to the main screen, and without it the encrypted mnemonic is fetched from the
        // server.
        if (TextUtils.isEmpty(mIndexInfo.getDigitalIdentity())) {
            create();
        } else if (CacheManager.getInstance().isCache()) {
            // Clearing the company info marks the session as a personal account before the main
            // screen opens.
            CacheManager.getInstance().setCompanyInfo(null);
            start(MainFragment.newInstance());
        } else {
            checkServer();
        }
    }

    /**
     * 选择个人、企业账户对话框
     */
    private void showRoomDialog() {
        // Built once and reused; its click listener dismisses it and routes the company row to the
        // company confirm, any other click to the personal one.
        if (mSelectRoomDialog == null) {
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
     * 确认dialog
     */
    private void showConfirmDialog(String content, int type) {
        new MaterialDialog.Builder(_mActivity)
                .content(content)
                .negativeText("取消")
                .positiveText("确认")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    // Type 0 continues the personal path through doEnter; any other type opens the
                    // company picker.
                    if (which == DialogAction.POSITIVE) {
                        if (type == 0) {
                            doEnter();
                        } else {
                            showCompanyDialog();
                        }
                    } else {
                        // Cancelling returns to the account-type dialog rather than leaving the
                        // user with no dialog.
                        showRoomDialog();
                    }
                })
                .show();
    }

    /**
     * 企业账户列表选择
     */
    private void showCompanyDialog() {
        // Without companies the picker is skipped, and an empty CompanyInfo is cached before the
        // main screen opens.
        if (mCompanies != null && !mCompanies.isEmpty()) {
            new MaterialDialog.Builder(_mActivity)
                    .title("请选择企业账户")
                    .items(mCompanies)
                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                        /**
                         *如果你指定了alwaysCallSingleChoiceCallback()，回调将会在用户尝试选择"确定"后被调用。
                         *如果返回true，选择将会被应用，否则选择不会被应用。
                         */
                        return false;
                    })
                    .positiveText("确认")
                    .negativeText("取消")
                    .onAny((dialog, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            // The picker preselects index 0 and the choice callback returns false,
                            // so this reads the index the dialog reports when confirm is pressed.
                            CompanyInfo companyInfo = mCompanies.get(dialog.getSelectedIndex());
                            CacheManager.getInstance().setCompanyInfo(companyInfo);
                            String keyStore = CacheManager.getInstance().getKeyStore();
                            // A stored key store lets the company go straight to the main screen;
                            // without one the company password must be entered first.
                            if (TextUtils.isEmpty(keyStore)) {
                                start(InputCompanyPwdFragment.newInstance(companyInfo));
                            } else {
                                start(MainFragment.newInstance());
                            }
                        }
                        dialog.dismiss();
                    })
                    .show();
        } else {
            CacheManager.getInstance().setCompanyInfo(new CompanyInfo());
            start(MainFragment.newInstance());
        }

    }

    private void create() {
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<List<String>>() {
            @Override
            public List<String> runInBackground() {
                return BlockChainHelper.generateMnemonics();
            }

            @Override
            public void onCompleted(List<String> result) {
                // Joins the words with single spaces, then drops the trailing one, e.g. ["a","b"]
                // builds "a b " and becomes "a b".
                StringBuilder builder = new StringBuilder();
                for (String s : result) {
                    builder.append(s).append(" ");
                }
                String mnemonicStr = builder.substring(0, builder.length() - 1);
                start(SafePasswordFragment.newInstance(mnemonicStr, true, true));
            }
        });
    }

    private void checkServer() {
        mBtnLogin.startLoading();
        //从服务器获取助记词加密口令
        ApiFactory.doGetMnemonicByUserId(mGetHandler);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Shifts the older time into index 0 and stores the current time at index 1.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Exits when two presses fall within one second, e.g. presses at 5000 and 5600 ms give
        // 5000 >= 4600, so the activity finishes; otherwise a hint toast is shown.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {
            _mActivity.finish();
        } else {
            Toast.makeText(_mActivity, R.string.make_sure_exit, Toast.LENGTH_SHORT).show();
        }
        // Always consumes the back press, so it never pops this fragment.
        return true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the screen clears the password, which also disables login via the watcher, and
        // unticks the agreement box, so both must be redone on return.
        mEditPassword.setText("");
        mCheckbox.setChecked(false);
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are created lazily, so each is dismissed only if it was ever built.
        if (mInputCodeDialog != null) {
            mInputCodeDialog.dismiss();
        }
        if (mSelectRoomDialog != null) {
            mSelectRoomDialog.dismiss();
        }
    }
}
