/*
 * Lets the user set a six-character certificate password, then builds and stores an encrypted
 * keystore for a web3j key pair. The pair comes either from a space-separated mnemonic and an
 * address index (personal path) or from a private key passed in (company path), depending on which
 * newInstance built the fragment. The click handler checks both entries. encryptKeyStore then
 * derives the pair and encrypts it on a background executor, caching the JSON keystore under the
 * 0x-prefixed address. Its onCompleted either returns RESULT_OK to the caller or goes on to
 * createDigitalId, whose callback opens the completion page. The next button's spinner starts
 * before the background work and is stopped by whichever branch ends the flow.
 */
package com.jalnetec.copyright.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.math.BigInteger;
import java.util.Arrays;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.WalletFile;
import org.web3j.utils.Numeric;

/**
 * 设置证书密码
 */
public class SignPasswordFragment extends BaseSimpleFragment {

    private static final String TAG = SignPasswordFragment.class.getSimpleName();

    private static final String BUNDLE_KEY_MNEMONIC = "mnemonic";

    private static final String BUNDLE_KEY_ADDRESS_INDEX = "addressIndex";

    /**
     * Separator used to split the mnemonic string into words; because it is a single space, two
     * adjacent spaces yield an empty word, e.g. "a  b" splits into "a", "" and "b".
     */
    private static final String mRegex = " ";

    private static final String BUNDLE_KEY_LOGIN = "login";

    private static final String BUNDLE_KEY_COMPANY = "company";

    private static final String BUNDLE_KEY_PRIVATE_KEY = "privateKey";

    private EditText mEditPassword;
    private EditText mEditPasswordAgain;

    private DrawableCenterLoadingText mBtnNext;

    /**
     * Filled by createDigitalId and read by mCreateDigitalHandler on success, so it holds an
     * address only after a registration request has been sent.
     */
    private String mAddress;

    /**
     * Trimmed copies of the two fields, refreshed on every edit by mWatchAdapter; they stay null
     * until the first edit, and the click handler compares them.
     */
    private String mPassword;
    private String mPasswordAgain;

    // 是否是企业注册
    private boolean isCompany;

    // 助记词
    private String mnemonics;

    /**
     * Stays 0 on the company path, since that Bundle never carries this key; createDigitalId also
     * sends it to the server.
     */
    private int mAddressIndex;

    /**
     * Set only on the company path; on the mnemonic path it stays null and is not read.
     */
    private BigInteger mPrivateKey;

    /**
     * Attached to both fields, so an edit in either one re-reads both and enables next only when
     * each has non-blank text.
     */
    private TextWatcherAdapter mWatchAdapter = new TextWatcherAdapter(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mPassword = mEditPassword.getText().toString().trim();
            mPasswordAgain = mEditPasswordAgain.getText().toString().trim();
            if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mPasswordAgain)){
                mBtnNext.setEnabled(false);
            }else{
                mBtnNext.setEnabled(true);
            }
        }
    };

    /**
     * Receives the registration reply from createDigitalId. Success replaces this page with the
     * completion page for mAddress; failure stops the spinner and shows the server message,
     * leaving the user here to retry.
     */
    private BaseHttpCallBack mCreateDigitalHandler = new BaseHttpCallBack(){
        @Override
        public void onSuccess(String json) {
            mBtnNext.stopLoading();
            startWithPop(RegisterCompleteFragment.newInstance(mAddress));
        }

        @Override
        public void onFailure(String message) {
            mBtnNext.stopLoading();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Personal path: the key will be derived from these mnemonic words at the given address index.
     */
    public static SignPasswordFragment newInstance(String mnemonics, int addressIndex){
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MNEMONIC, mnemonics);
        args.putInt(BUNDLE_KEY_ADDRESS_INDEX, addressIndex);
        SignPasswordFragment fragment = new SignPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Company path: the key pair is built straight from this private key, and the server
     * registration step is skipped.
     */
    public static SignPasswordFragment newInstance(boolean isCompany, BigInteger privateKey){
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_COMPANY, isCompany);
        args.putSerializable(BUNDLE_KEY_PRIVATE_KEY, privateKey);
        SignPasswordFragment fragment = new SignPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "设置证书密码";
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        TextView textView = toolbar.creatRightView(TextView.class);
        textView.setText("帮助");
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorTextPrimary));
        textView.setOnClickListener(v -> {
            start(BrowserFragment.newInstance("https://www.help-site.example/help.html#header-n37"));
        });
        return super.initTitle(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_password;
    }

    @Override
    protected void initView(View view) {
        // Each factory sets different keys, so each path reads the other path's keys as Bundle
        // defaults: null, 0 or false.
        Bundle bundle = getArguments();
        if (bundle != null){
            mnemonics = bundle.getString(BUNDLE_KEY_MNEMONIC);
            mAddressIndex = bundle.getInt(BUNDLE_KEY_ADDRESS_INDEX);
            isCompany = bundle.getBoolean(BUNDLE_KEY_COMPANY);
            mPrivateKey = (BigInteger) bundle.getSerializable(BUNDLE_KEY_PRIVATE_KEY);
        }

        mEditPassword = view.findViewById(R.id.edit_password);
        mEditPassword.addTextChangedListener(mWatchAdapter);
        mEditPasswordAgain = view.findViewById(R.id.edit_password_again);
        mEditPasswordAgain.addTextChangedListener(mWatchAdapter);

        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(v -> {
            // Equality is checked before length, so mismatched entries report the mismatch
            // whatever their length; after that, only a trimmed length of 6 is required.
            if (TextUtils.equals(mPassword, mPasswordAgain)){
                if (mPassword.length() != 6){
                    ToastUtil.showShortToast(_mActivity, "请设置6位数字密码");
                    return;
                }
                // The statistics event is logged only after both checks pass.
                DataStatisticsHelper.onEvent(EventId.AL00006);
                encryptKeyStore(mPassword);
            }else{
                ToastUtil.showShortToast(_mActivity, "两次密码输入不一致，请重试");
            }
        });
    }

    /**
     * Key derivation and keystore encryption run on the single background executor. Any failure
     * yields a null pair in onCompleted, which reports it and stays.
     */
    private void encryptKeyStore(String password){
        // The spinner stays on through encryption and, on the personal path, through the
        // registration request; each exit in onCompleted or in mCreateDigitalHandler stops it.
        mBtnNext.startLoading();
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {

            @Override
            public ECKeyPair runInBackground() {
                ECKeyPair pair = null;
                try {
                    if (!isCompany){
                        // Splits the mnemonic into words and derives the pair at mAddressIndex.
                        pair = BlockChainHelper.generateDefaultKeyPair(Arrays.asList(mnemonics.split(mRegex)), mAddressIndex);

                        Log.d(TAG, "生成钱包中...");
                    }else{
                        // Builds the pair from the private key; a null key throws here and ends in
                        // the catch below.
                        pair = ECKeyPair.create(mPrivateKey);
                    }

                    // 生成钱包
                    WalletFile walletFile = BlockChainHelper.createKeyStore(pair, password);
                    Log.d(TAG, "钱包创建完成...");

                    // A null keystore or pair ends the task with null before anything is cached.
                    if (walletFile == null || pair == null){
                        return null;
                    }

                    // Company and personal keystores go to separate cache entries, each keyed by
                    // the address with a 0x prefix added to web3j's bare hex form.
                    if (isCompany){
                        CacheManager.getInstance().setCompanyKeyStore(Numeric.prependHexPrefix(Keys.getAddress(pair)), JSON.toJSONString(walletFile));
                    }else{
                        CacheManager.getInstance().setKeyStore(Numeric.prependHexPrefix(Keys.getAddress(pair)), JSON.toJSONString(walletFile));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
                return pair;
            }

            @Override
            public void onCompleted(ECKeyPair ecKeyPair) {
                dismissProgressDialog();
                // A null pair means derivation, encryption or caching failed; the spinner stops
                // and the page stays open for another try.
                if (ecKeyPair == null) {
                    mBtnNext.stopLoading();
                    ToastUtil.showToast("生成证书文件失败，请重试", false);
                    return;
                }
                // 企业注册或从数字证书页进入时直接返回
                if (isCompany || getPreFragment() instanceof DigitalCertFragment){
                    // The caller receives RESULT_OK with no data, and no registration request is
                    // sent on these paths.
                    mBtnNext.stopLoading();
                    setFragmentResult(Activity.RESULT_OK, null);
                    pop();
                    return;
                }
                // 生成数字证书
                createDigitalId(ecKeyPair);
            }


        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard when the view is torn down, so it does not stay over the
        // previous page.
        hideSoftInput();
    }

    /**
     * Sends the mnemonic held in CacheManager rather than the field, along with the formatted
     * public key, the address and the index; the reply goes to mCreateDigitalHandler.
     */
    private void createDigitalId(ECKeyPair keyPair){
        mAddress = BlockChainHelper.getFormatAddress(keyPair);
        Log.d(TAG, "数字证书地址：" + mAddress);
        ApiFactory.doCreateDigitalId(CacheManager.getInstance().getMnemonics(),
                BlockChainHelper.getFormatPublicKey(keyPair), mAddress, mAddressIndex, mCreateDigitalHandler);
    }

}
