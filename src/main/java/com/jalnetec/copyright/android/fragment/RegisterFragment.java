/*
 * Runs the account verification step for both registration and password reset; the message-type
 * argument picks the mode. When the enter animation ends, it fetches an image captcha under a
 * fresh random key. In register mode it also opens the privacy policy dialog, whose agree and exit
 * taps come back to onClick. One text watcher copies the three inputs into fields that the send
 * and next actions read. A code goes out by SMS or by email, and a successful send starts a
 * 60-second countdown on the send label. A successful code check replaces this screen with the
 * new-password screen.
 */
package com.jalnetec.copyright.android.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.RegexUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.widget.ClearEditText;
import com.jalnetec.copyright.android.widget.PrivacyPolicyDialog;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.util.UUID;

public class RegisterFragment extends BaseSimpleFragment implements View.OnClickListener {


    private TextView mTvSend;
    private DrawableCenterLoadingText mBtnNext;
    private EditText mEditImageCode;
    private ImageView mIvImageCode;
    private CheckBox mCheckBox;
    /**
     * Random UUID sent with the captcha request and passed again with the SMS code request, which
     * pairs the typed image code with the image shown; every refresh replaces it.
     */
    private String mImageKey;
    private EditText mEditMessageCode;
    /**
     * Read from the arguments in onCreate; only an exact match with MESSAGE_TYPE_REGISTER means
     * register mode, and any other value, null included, gives reset mode.
     */
    private String mMessageType;
    private static final String BUNDLE_KEY_MESSAGE_TYPE = "key_message_type";
    protected static final String MESSAGE_TYPE_PASSWORD = "password";
    protected static final String MESSAGE_TYPE_REGISTER = "regist";

    //修改密码不显示
    private boolean mShowFlag;
    /**
     * Trimmed copies of the three inputs, written only by mWatcherAdapter; they stay null until
     * the first edit of any field.
     */
    private String mAccount;
    private String mMessageCode;
    private String mImageCode;

    private ClearEditText mEditAccount;
    private PrivacyPolicyDialog mPolicyDialog;

    /**
     * The type goes into the arguments bundle, so onCreate can read it back after the fragment is
     * recreated.
     */
    public static RegisterFragment newInstance(String messageType) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MESSAGE_TYPE, messageType);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMessageType = bundle.getString(BUNDLE_KEY_MESSAGE_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_1;
    }

    @Override
    protected void initView(View view) {
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
        View agreementView = view.findViewById(R.id.ll_agreement);
        // Sets the subtitle and agreement row for the mode and sets mShowFlag, which decides later
        // whether the policy dialog opens.
        if (TextUtils.equals(mMessageType, MESSAGE_TYPE_REGISTER)) {
            tvSubTitle.setText("注册示例应用");
            agreementView.setVisibility(View.VISIBLE);
            mShowFlag = true;
        } else {
            tvSubTitle.setText("重置密码");
            agreementView.setVisibility(View.GONE);
            mShowFlag = false;
        }
        mEditAccount = view.findViewById(R.id.edit_account);
        mEditAccount.addTextChangedListener(mWatcherAdapter);
        mEditImageCode = view.findViewById(R.id.edit_image_code);
        mEditImageCode.addTextChangedListener(mWatcherAdapter);

        mEditMessageCode = view.findViewById(R.id.edit_message_code);
        mEditMessageCode.addTextChangedListener(mWatcherAdapter);

        mIvImageCode = view.findViewById(R.id.iv_image_code);
        mIvImageCode.setOnClickListener(this);
        mTvSend = view.findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(this);
        mCheckBox = view.findViewById(R.id.checkbox);

        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        view.findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_policy_agreement).setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms ticks; it is only created here and starts only from
        // mSendCodeHandler.
        messageCounter = new MessageCounter(60 * 1000, 1000);

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The captcha is fetched after the enter animation, not in initView, and the dialog opens
        // only in register mode.
        getImageCode();
        if (mShowFlag) {
            showDialog();
        }
    }

    private void getImageCode() {
        // A new key on every call, so tapping the captcha image fetches a fresh image and the
        // earlier key stops being sent.
        mImageKey = UUID.randomUUID().toString();
        ApiFactory.doGetImageCode(mImageKey, mGetImageCodeHandler);
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return super.initTitle(toolbar);
    }

    private void showDialog() {
        mPolicyDialog = PrivacyPolicyDialog.newInstance(_mActivity);
        mPolicyDialog.setCanceledOnTouchOutside(false);
        // This fragment is the dialog's listener; tv_agree and tv_exit are not bound in initView
        // and reach onClick only through the dialog.
        mPolicyDialog.setOperatorListener(this);
        mPolicyDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:

                // The agreement is enforced only while the checkbox is shown (its row is hidden
                // on reset) and unchecked. Otherwise the message code is checked straight away.
                if (mCheckBox.isShown() && !mCheckBox.isChecked()) {
                    ToastUtil.showToast("请阅读和同意服务及个人信息保护协议", false);
                    return;
                }
                ApiFactory.doCheckMessageCode(mMessageCode, mAccount, mMessageType, mHandler);
                break;
            case R.id.tv_agree:
                // Agreeing closes the dialog and ticks the agreement box for the user; exiting
                // pops this fragment.
                mPolicyDialog.dismiss();
                mCheckBox.setChecked(true);
                break;
            case R.id.tv_exit:
                pop();
                break;

            case R.id.iv_image_code:
                getImageCode();
                break;
            case R.id.tv_send:
                // Phone is tested first. An account that passes the mobile check is sent with the
                // image code and key, a valid email is sent without them, and anything else only
                // shows a toast.
                if (RegexUtils.isMobileSimple(mAccount) || RegexUtils.isEmail(mAccount)) {
                    if (RegexUtils.isMobileSimple(mAccount)) {
                        ApiFactory.doSendVerCode(mAccount, mMessageType, mImageCode, mImageKey, mSendCodeHandler);
                    } else {
                        ApiFactory.doSendEmailCode(mAccount, mMessageType, mSendCodeHandler);
                    }
                } else {
                    ToastUtil.showToast("请输入正确的手机号码或邮箱", false);
                }
                break;
            case R.id.tv_policy_agreement:
                start(BrowserFragment.newInstance("http://www.vendor.example/privacy.html"));
                break;
            case R.id.tv_service_agreement:
                start(BrowserFragment.newInstance("http://www.vendor.example/userserviceprotocol.html"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only in register mode, hence the null check; cancelling the timer
        // stops ticks from writing to the label after destruction.
        if (mPolicyDialog != null) {
            mPolicyDialog.dismiss();
        }
        messageCounter.cancel();
    }

    private BaseHttpCallBack mGetImageCodeHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String result) {
        }


        @Override
        public void onSuccess(byte[] bytes) {
            super.onSuccess(bytes);
            // The captcha arrives as raw image bytes and is decoded straight into the image view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mIvImageCode.setImageBitmap(bitmap);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtil.showToast(msg, false);
        }
    };
    private MessageCounter messageCounter;
    private TextWatcherAdapter mWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change to any field re-reads all three. Next is enabled only when each is
            // non-empty after trimming; an account of "  " trims to "" and disables it.
            mAccount = mEditAccount.getText().toString().trim();
            mImageCode = mEditImageCode.getText().toString().trim();
            mMessageCode = mEditMessageCode.getText().toString().trim();
            mBtnNext.setEnabled(!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mImageCode) && !TextUtils.isEmpty(mMessageCode));
        }
    };

    private class MessageCounter extends CountDownTimer {
        public MessageCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 59500 ms remaining shows 59.
            mTvSend.setText(millisUntilFinished / 1000 + "秒后重发验证码");
        }

        @Override
        public void onFinish() {
            // Restores the label and makes it tappable again.
            mTvSend.setText("发送验证码");
            mTvSend.setEnabled(true);
        }
    }

    private BaseHttpCallBack mSendCodeHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String result) {
            ToastUtil.showToast(getString(R.string.send_success), true);
            // The countdown starts only after the server reports a successful send, and the send
            // label takes no tap until it ends. A failure leaves the button text as it was.
            messageCounter.start();
            mTvSend.setEnabled(false);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtil.showToast(msg, false);
        }
    };

    private BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String result) {
            // The boolean tells the new-password screen which mode it serves; startWithPop removes
            // this screen, so Back does not return to it.
            if (TextUtils.equals(mMessageType, MESSAGE_TYPE_REGISTER)) {
                startWithPop(NewPwdFragment.newInstance(mAccount, mMessageCode, true));
            } else {
                startWithPop(NewPwdFragment.newInstance(mAccount, mMessageCode, false));
            }
        }

        @Override
        public void onFailure(String msg) {
            ToastUtil.showToast(msg, false);

        }
    };
}
