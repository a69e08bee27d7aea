/*
 * Runs a verification dialog for one account. The user types a captcha shown from a server image,
 * requests a code by SMS or email, then submits that code to be checked. Each show fetches a fresh
 * captcha under a new random key, and a failed send or check fetches another. A text watcher
 * copies both inputs into fields and enables the next button only when both are filled. A
 * successful send starts a 60-second countdown that locks the send label. A passed check dismisses
 * the dialog, clears the cached expired flag and notifies the listener.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.RegexUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.widget.DrawableCenterLoadingText;

import java.util.UUID;

public class InputCodeDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Message type sent with every send and check request made here.
     */
    protected static final String MESSAGE_TYPE_AUTH = "auth";

    private String mAccount;

    private EditText mEditImageCode;
    private EditText mEditMessageCode;
    private ImageView mIvImageCode;
    private TextView mTvSend;
    private DrawableCenterLoadingText mBtnNext;

    /**
     * Random key under which the current captcha image was requested; it is sent with the SMS
     * request alongside the typed captcha.
     */
    private String mImageKey;
    /**
     * Trimmed copies of the two inputs, kept current by mWatcherAdapter; the click handlers read
     * these rather than the views.
     */
    private String mImageCode;
    private String mMessageCode;

    private MessageCounter messageCounter;

    private OnResultListener onResultListener;

    public interface OnResultListener {
        void onSuccess();
    }

    /**
     * Receives the captcha image as bytes and decodes it into the image view; the string callback
     * does nothing.
     */
    private BaseHttpCallBack mGetImageCodeHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {

        }

        @Override
        public void onSuccess(byte[] bytes) {
            super.onSuccess(bytes);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mIvImageCode.setImageBitmap(bitmap);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };

    private TextWatcherAdapter mWatcherAdapter = new TextWatcherAdapter() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mImageCode = mEditImageCode.getText().toString().trim();
            mMessageCode = mEditMessageCode.getText().toString().trim();
            // For example, a captcha of "ab12" with an empty code field leaves the button
            // disabled. It enables only once both trimmed values are non-empty, so spaces alone do
            // not count.
            mBtnNext.setEnabled(!TextUtils.isEmpty(mImageCode)&&!TextUtils.isEmpty(mMessageCode));
        }
    };

    private BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismiss();
            CacheManager.getInstance().setExpire(false);
            if(null != onResultListener) {
                onResultListener.onSuccess();
            }
        }

        @Override
        public void onFailure(String message) {
            // A failed check requests a new captcha under a new key, so the next send uses a fresh
            // image.
            getImageCode();
            ToastUtil.showToast(message, false);
        }
    };

    private BaseHttpCallBack mSendCodeHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            ToastUtil.showToast(getContext().getString(R.string.send_success), true);
            // The 60-second countdown starts only after the server accepts the send request; the
            // send label takes no tap until it ends.
            messageCounter.start();
            mTvSend.setEnabled(false);
        }

        @Override
        public void onFailure(String message) {
            getImageCode();
            ToastUtil.showToast(message, false);
        }
    };

    public InputCodeDialog(Context context, String account, OnResultListener onResultListener) {
        super(context, R.style.MyDialog);
        this.mAccount = account;
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_input_code);
        mEditImageCode = findViewById(R.id.edit_image_code);
        mEditImageCode.addTextChangedListener(mWatcherAdapter);

        mEditMessageCode = findViewById(R.id.edit_message_code);
        mEditMessageCode.addTextChangedListener(mWatcherAdapter);

        mIvImageCode = findViewById(R.id.iv_image_code);
        mIvImageCode.setOnClickListener(this);

        mTvSend = findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(this);

        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        // Created here because it writes to mTvSend, which exists only after setContentView. With
        // 60000 ms and 1000 ms ticks, the label updates once per second.
        messageCounter = new MessageCounter(60*1000, 1000);
    }

    @Override
    public void show() {
        // The captcha request starts before the dialog appears and again on every show. Each UUID
        // replaces the previous key, so only the latest image's key goes out with a later SMS
        // request.
        getImageCode();
        super.show();
    }

    private void getImageCode() {
        mImageKey = UUID.randomUUID().toString();
        ApiFactory.doGetImageCode(mImageKey, mGetImageCodeHandler);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.btn_next: {
                // Sends the message code, account and type; the captcha and its key are not part
                // of this request.
                ApiFactory.doCheckMessageCode(mMessageCode, mAccount, MESSAGE_TYPE_AUTH, mHandler);
                break;
            }
            case R.id.tv_send: {
                // The account must look like a mobile number or an email. A number goes to the SMS
                // endpoint with the captcha and key, and an email goes to the email endpoint
                // without them. Any other value shows an error toast and sends nothing.
                if(RegexUtils.isMobileSimple(mAccount) || RegexUtils.isEmail(mAccount)) {
                    if(RegexUtils.isMobileSimple(mAccount)) {
                        ApiFactory.doSendVerCode(mAccount, MESSAGE_TYPE_AUTH, mImageCode, mImageKey, mSendCodeHandler);
                    }else {
                        ApiFactory.doSendEmailCode(mAccount, MESSAGE_TYPE_AUTH, mSendCodeHandler);
                    }
                }else {
                    ToastUtil.showToast("请输入正确的手机号码或邮箱", false);
                }
                break;
            }
            case R.id.iv_image_code: {
                getImageCode();
                break;
            }
        }
    }

    private class MessageCounter extends CountDownTimer {

        public MessageCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; at 59,400 ms left the label reads 59.
            mTvSend.setText((millisUntilFinished/1000) + "秒后可以重发验证码");
        }

        @Override
        public void onFinish() {
            mTvSend.setText("发送验证码");
            mTvSend.setEnabled(true);
        }
    }
}
