/*
 * Asks for the security password, uses it to AES-decrypt the mnemonic string passed in, and checks
 * that the result splits into exactly 12 space-separated words. What follows depends on the
 * arguments. With the look flag and no index, it opens the mnemonic viewer. With neither, it
 * caches the mnemonic, sets the index to 0 and generates a certificate. With an index, it
 * generates the certificate at that index. Generation shows a loading state; on success this
 * screen is popped as the main screen starts, and saved company info is cleared when the personal
 * flag is set.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.helper.DigitalCertHelper;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.utils.AesUtil;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.security.GeneralSecurityException;

/**
 * @Description ：输入密码界面
 */
public class InputPasswordFragment extends BaseSimpleFragment implements View.OnClickListener {

    private static final String BUNDLE_KEY_MNEMONIC = "mnemonic";
    private static final String BUNDLE_KEY_INDEX = "index";
    private static final String BUNDLE_KEY_LOOK_FLAG = "lookFlag";
    private static final String BUNDLE_KEY_PERSONAL_FLAG = "personal_flag";

    /**
     * A single space, the separator between mnemonic words.
     */
    private static final String mRegex = " ";

    private EditText mEditPassword;
    private DrawableCenterLoadingText mBtnNext;
    /**
     * The string from the arguments that is fed to AesUtil.decrypt with the typed password on each
     * click.
     */
    private String mnemonic;
    /**
     * -1 means no derivation index was given; both boolean overloads leave it at -1, and the index
     * overload sets it.
     */
    private int mIndex = -1;
    private boolean mLookFlag;
    private String mPassword;
    private boolean mPersonalFlag;

    public static final String TAG = InputPasswordFragment.class.getSimpleName();

    public static InputPasswordFragment newInstance(String mnemonic, boolean lookFlag) {
        return newInstance(mnemonic, lookFlag, false);
    }

    public static InputPasswordFragment newInstance(String mnemonic, boolean lookFlag, boolean personalFlag) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MNEMONIC, mnemonic);
        args.putBoolean(BUNDLE_KEY_LOOK_FLAG, lookFlag);
        args.putBoolean(BUNDLE_KEY_PERSONAL_FLAG, personalFlag);
        InputPasswordFragment fragment = new InputPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static InputPasswordFragment newInstance(String mnemonic, int index) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MNEMONIC, mnemonic);
        args.putInt(BUNDLE_KEY_INDEX, index);
        InputPasswordFragment fragment = new InputPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mnemonic = bundle.getString(BUNDLE_KEY_MNEMONIC);
            mIndex = bundle.getInt(BUNDLE_KEY_INDEX, -1);
            mLookFlag = bundle.getBoolean(BUNDLE_KEY_LOOK_FLAG);
            mPersonalFlag = bundle.getBoolean(BUNDLE_KEY_PERSONAL_FLAG);
        }
    }

    @Override
    protected String setupTitle() {
        return "输入安全密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_password;
    }

    @Override
    protected void initView(View view) {
        mEditPassword = view.findViewById(R.id.edit_password);
        mEditPassword.addTextChangedListener(mWatcher);
        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        // Posted so the keyboard request runs after the field has been attached and laid out.
        mEditPassword.post(new Runnable() {
            @Override
            public void run() {
                showSoftInput(mEditPassword);
            }
        });
    }

    @Override
    public void onClick(View v) {
        DataStatisticsHelper.onEvent(EventId.AL00008);
        try {
            // A wrong password shows up either as a GeneralSecurityException or as text that
            // doesn't split into 12 words; both cases show the same error toast.
            String mnemonicStr = AesUtil.decrypt(mPassword, mnemonic);
            String[] mnemonics = mnemonicStr.split(mRegex);
            // For example, twelve words "w1 w2 … w12" pass; any other count is rejected and the
            // user may retry.
            if (mnemonics.length != 12) {
                ToastUtil.showToast("安全密码输入错误，请再次输入", false);
                return;
            }
            if (mIndex == -1) {
                if (mLookFlag) {
                    startWithPop(MnemonicLookFragment.newInstance(mnemonics));
                    return;
                } else {
                    // Caches the string exactly as it came in the arguments, not the decrypted
                    // words.
                    CacheManager.getInstance().setMnemonics(mnemonic);
                    StringBuilder builder = new StringBuilder();
                    for (String mnemonicString : mnemonics) {
                        builder.append(mnemonicString).append(" ");
                    }
                    // Rejoins the words with single spaces and cuts off the last one; for example,
                    // split gives [a, b], which becomes "a b " and then "a b". Trailing spaces in
                    // the decrypted text are lost because split drops trailing empty strings.
                    mnemonicStr = builder.substring(0, builder.length() - 1);
                    // Set before generateDigitalCert, which reads mIndex, so first-time setup
                    // derives the certificate at index 0.
                    mIndex = 0;
                    generateDigitalCert(mnemonicStr);
                }
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (String mnemonicString : mnemonics) {
                builder.append(mnemonicString).append(" ");
            }
            mnemonicStr = builder.substring(0, builder.length() - 1);
            // The certificate is derived at the supplied index.
            generateDigitalCert(mnemonicStr);
        } catch (GeneralSecurityException e) {
            ToastUtil.showToast("安全密码输入错误，请再次输入", false);
        }
    }

    private TextWatcherAdapter mWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPassword = mEditPassword.getText().toString().trim();
            // Next is enabled only for a non-empty trimmed password, so a click normally carries a
            // usable password.
            mBtnNext.setEnabled(!TextUtils.isEmpty(mPassword));
        }
    };

    private void generateDigitalCert(String mnemonicStr) {
        // Loading starts before the helper call, and each callback stops it.
        mBtnNext.startLoading();
        DigitalCertHelper.getInstance().saveDigitalCert(mnemonicStr, mIndex, mPassword, new DigitalCertHelper.OnGenerateListener() {
            @Override
            public void onSuccess(String address) {
                mBtnNext.stopLoading();
                if (mPersonalFlag) {
                    // 生成个人证书完成后，清空之前已经保存的企业证书信息
                    CacheManager.getInstance().setCompanyInfo(null);
                }
                // This screen is popped as the main screen starts.
                startWithPop(MainFragment.newInstance());
            }

            @Override
            public void onFailed(String errorMessage) {
                mBtnNext.stopLoading();
                // The helper's message is shown as is, and the user can retry with the same input.
                ToastUtil.showToast(errorMessage, false);
            }
        });
    }
}
