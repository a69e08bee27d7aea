/*
 * Sets the security password that encrypts the mnemonic from the arguments and protects the
 * digital certificate. The two password fields are mirrored into fields, and next is enabled only
 * while both are non-empty. On next, the passwords must match and have at least six characters.
 * Then AES encryption runs on the single-thread executor and its result is cached. After that,
 * certificate generation runs with the plain mnemonic and password. Success replaces this screen
 * with the main screen. The toolbar help view shares the click listener and uses its default
 * branch.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.helper.DigitalCertHelper;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.AesUtil;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;
import com.nightlight.app.widget.DrawableCenterLoadingText;

public class SafePasswordFragment extends BaseSimpleFragment {
    private static final String TAG = SafePasswordFragment.class.getSimpleName();
    private static final String BUNDLE_KEY_MNEMONIC = "mnemonic";
    private static final String BUNDLE_KEY_REGISTER = "isRegister";
    private static final String BUNDLE_KEY_PERSONAL_FLAG = "personal_flag";

    private String mRegex = " ";
    private EditText mEditPassword;
    private EditText mEditPasswordAgain;
    private DrawableCenterLoadingText mBtnNext;
    /**
     * mnemonics comes from the arguments; mPassword and mPasswordAgain are trimmed copies written
     * by mWatchAdapter.
     */
    private String mnemonics, mPassword, mPasswordAgain, mAddress;
    /**
     * When mPersonalFlag is true, cached company info is cleared after the certificate is created.
     */
    private boolean mIsRegister, mPersonalFlag;

    public static SafePasswordFragment newInstance(String mnemonicStr, boolean isRegister) {
        // The two-argument form passes false for personalFlag.
        return newInstance(mnemonicStr, isRegister, false);
    }

    public static SafePasswordFragment newInstance(String mnemonicStr, boolean isRegister, boolean personalFlag) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MNEMONIC, mnemonicStr);
        args.putBoolean(BUNDLE_KEY_REGISTER, isRegister);
        args.putBoolean(BUNDLE_KEY_PERSONAL_FLAG, personalFlag);
        SafePasswordFragment fragment = new SafePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "设置安全密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_safe_password;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mnemonics = bundle.getString(BUNDLE_KEY_MNEMONIC);
            mIsRegister = bundle.getBoolean(BUNDLE_KEY_REGISTER);
            mPersonalFlag = bundle.getBoolean(BUNDLE_KEY_PERSONAL_FLAG);
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        TextView textView = toolbar.creatRightView(TextView.class);
        textView.setText("帮助");
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorTextPrimary));
        // Any view other than btn_next falls to the listener's default branch, which is how a tap
        // on this help view opens the help page.
        textView.setOnClickListener(onClickListener);
        return super.initTitle(toolbar);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    // Mismatch is checked before length: "123456" against "123457" gives the
                    // mismatch toast, while "12345" twice gives the length toast.
                    if (!TextUtils.equals(mPassword, mPasswordAgain)) {
                        ToastUtil.showShortToast(_mActivity, "两次密码输入不一致，请重新输入");
                    } else if (mPassword.length() < 6) {
                        ToastUtil.showShortToast(_mActivity, "请设置6位数字密码");
                    } else {
                        // The analytics event is logged just before encryption starts.
                        DataStatisticsHelper.onEvent(EventId.AL00005);
                        encryptMnemonic(mPassword);
                    }
                    break;
                default:
                    start(BrowserFragment.newInstance("https://www.vendor.example/help.html#header-n37"));
                    break;
            }
        }
    };


    @Override
    protected void initView(View view) {
        mEditPassword = view.findViewById(R.id.edit_password);
        mEditPassword.addTextChangedListener(mWatchAdapter);
        mEditPasswordAgain = view.findViewById(R.id.edit_password_again);
        mEditPasswordAgain.addTextChangedListener(mWatchAdapter);

        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(onClickListener);
        // Posted so the soft keyboard is requested only after the field is attached.
        mEditPassword.post(() -> showSoftInput(mEditPassword));

    }

    private TextWatcherAdapter mWatchAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mPassword = mEditPassword.getText().toString().trim();
            mPasswordAgain = mEditPasswordAgain.getText().toString().trim();
            // This only gates on both fields being non-empty; matching and length are checked on
            // click.
            if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mPasswordAgain)) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    };


    /**
     * 对助记词进行AES加密
     */
    private void encryptMnemonic(String password) {
        // Loading starts here. It stops in onCompleted on a null result, or in either certificate
        // callback.
        mBtnNext.startLoading();
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<String>() {
            @Override
            public String runInBackground() {
                String encryptStr = null;
                try {
                    // An exception leaves the result null, which onCompleted reports.
                    encryptStr = AesUtil.encrypt(password, mnemonics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return encryptStr;
            }

            @Override
            public void onCompleted(String result) {
                if (result == null) {
                    mBtnNext.stopLoading();
                    ToastUtil.showToast("生成证书文件失败，请重试", false);
                    return;
                }
                // The encrypted mnemonic is cached, but the certificate is generated from the
                // plain mnemonic and the mPassword field.
                CacheManager.getInstance().setMnemonics(result);
                doEncryptKeystore(mnemonics, mPassword);
            }
        });
    }

    private void doEncryptKeystore(String mnemonics, String password) {
        DigitalCertHelper.getInstance().generateDigitalCert(mnemonics, password, 0, new DigitalCertHelper.OnGenerateListener() {
            @Override
            public void onSuccess(String address) {
                mBtnNext.stopLoading();
                if (mPersonalFlag) {
                    // A personal-flag flow clears the cached company info before going to the main
                    // screen.
                    CacheManager.getInstance().setCompanyInfo(null);
                }
                // startWithPop drops this screen, so Back from the main screen skips password
                // setup.
                startWithPop(MainFragment.newInstance());
            }

            @Override
            public void onFailed(String message) {
                mBtnNext.stopLoading();
                ToastUtil.showToast(message, false);
            }
        });
    }
}
