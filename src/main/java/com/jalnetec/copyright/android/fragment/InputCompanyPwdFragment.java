/*
 * Unlocks a company keystore with its existing password, then re-saves the company certificate
 * under a new password. The company info arrives serialized in the arguments. One shared text
 * watcher keeps both trimmed passwords in fields and enables the next button only while both are
 * filled. A click starts the loading state and decrypts on the single-thread executor. On success
 * it hands the private key to the certificate helper, and when the helper succeeds it caches the
 * company info and replaces this screen with the main screen. The loading state is stopped on each
 * outcome the callbacks report.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.databinding.FragmentInputCompanyPwdBinding;
import com.jalnetec.copyright.android.helper.DigitalCertHelper;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.math.BigInteger;

import org.web3j.crypto.ECKeyPair;

/**
 * 输入企业证书密码
 */
public class InputCompanyPwdFragment extends BaseSimpleFragment<FragmentInputCompanyPwdBinding> implements View.OnClickListener{

    /**
     * 企业信息
     */
    private static final String KEY_COMPANY_INFO = "key_company_info";
    /**
     * Read from the arguments in onCreate; its keystore is what gets decrypted with the old
     * password.
     */
    private CompanyInfo mCompanyInfo;
    /**
     * Trimmed text of the old-password field, refreshed on every edit of either field.
     */
    private String mOldPassword;
    /**
     * Trimmed new password, which protects the re-saved certificate.
     */
    private String mPassword;

    public static InputCompanyPwdFragment newInstance(CompanyInfo companyInfo){
        Bundle args = new Bundle();
        args.putSerializable(KEY_COMPANY_INFO, companyInfo);
        InputCompanyPwdFragment fragment = new InputCompanyPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            mCompanyInfo = (CompanyInfo) bundle.getSerializable(KEY_COMPANY_INFO);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_company_pwd;
    }

    @Override
    protected String setupTitle() {
        return "初始化安全密码";
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // The binding routes its click listener to onClick, which ignores the clicked view and
        // always starts decryption.
        mBinding.setOnClickListener(this);

        // Both fields share one watcher, so an edit in either field re-reads both values.
        mBinding.editOldPassword.addTextChangedListener(mTextWatcher);
        mBinding.editPassword.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        decrypt();
    }

    private TextWatcherAdapter mTextWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mOldPassword = mBinding.editOldPassword.getText().toString().trim();
            mPassword = mBinding.editPassword.getText().toString().trim();
            mBinding.btnNext.setEnabled(!TextUtils.isEmpty(mOldPassword) && !TextUtils.isEmpty(mPassword));
        }
    };

    public void decrypt(){
        mBinding.btnNext.startLoading();
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {

            @Override
            public ECKeyPair runInBackground() {
                // Runs on the executor's worker thread; a null result signals that the old
                // password did not open the keystore.
                return BlockChainHelper.decryptKeyStore(mCompanyInfo.getKeyStore(), mOldPassword);
            }

            @Override
            public void onCompleted(ECKeyPair keyPair) {
                // Wrong password: shows an error toast and stops the loading state so the user can
                // try again; nothing is saved or cached.
                if(keyPair == null) {
                    ToastUtil.showToast("密码错误", false);
                    mBinding.btnNext.stopLoading();
                } else {
                    // Only the private key is passed on, paired with the new password the user
                    // typed.
                    enabledDigitCert(keyPair.getPrivateKey(), mPassword);
                }
            }
        });
    }

    private void enabledDigitCert(BigInteger privateKey, String password) {
        DigitalCertHelper.getInstance().saveCompanyDigitalCert(privateKey, password, new DigitalCertHelper.OnGenerateListener() {
            @Override
            public void onSuccess(String address) {
                mBinding.btnNext.stopLoading();

                ToastUtil.showToast("下载企业证书成功", true);
                //缓存企业信息
                CacheManager.getInstance().setCompanyInfo(mCompanyInfo);

                // The company info is cached only after the certificate is saved; this screen is
                // then popped as the main screen starts.
                startWithPop(MainFragment.newInstance());
            }

            @Override
            public void onFailed(String errorMessage) {
                mBinding.btnNext.stopLoading();
                ToastUtil.showToast(errorMessage, false);
            }
        });
    }
}
