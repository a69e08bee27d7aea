/*
 * Lets a logged-in user cancel their account in a fixed order: tick the agreement checkbox, enter
 * a code in an InputCodeDialog, then act on the server's reply. Tapping the cancel view reads the
 * cached username and shows the dialog. The dialog's lambda calls ApiFactory.doGetCancellationCode
 * with mHandler. mHandler parses a CancellationCode and picks one of four outcomes. Two of them,
 * the confirm dialog and the direct path, end in cancellationImpl, which on success replaces this
 * screen with CancellationResultFragment.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.bean.CancellationCode;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.CallBack;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.InputCodeDialog;

/**
 * 功能： 用户注销
 */
public class CancellationFragment extends BaseSimpleFragment implements View.OnClickListener {
    private static final int REQUEST_CODE_CHECK = 100;

    private static final String MESSAGE_TYPE_LOGOUT = "logout";

    private CheckBox mCheckBox;
    private String mAccount;
    /**
     * Created on the first tap and reused afterwards, so its account is the one read on that first
     * tap.
     */
    private InputCodeDialog mInputCodeDialog;


    public static CancellationFragment newInstance() {
        Bundle args = new Bundle();
        CancellationFragment fragment = new CancellationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "注销账户";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancellation;
    }

    @Override
    protected void initView(View view) {
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        // Html.fromHtml renders the font tag, so only the phrase about being unrecoverable shows
        // in red.
        tvDesc.setText(Html.fromHtml("您要知道，注销后的账户<font color='#FF404A'>不可恢复</font>，您的私有数据也会永久删除，建议做好备份。请详细阅读以下注销协议，并在框内勾选同意，以完成注销。"));
        TextView tvAgreement = view.findViewById(R.id.tv_agreement);
        mCheckBox = view.findViewById(R.id.checkbox);
        view.findViewById(R.id.tv_cancellation).setOnClickListener(this);
        tvAgreement.setText(Html.fromHtml("我已阅读并同意<font color='#008cee'>示例应用用户注销协议</font>"));
        tvAgreement.setOnClickListener(this);
    }

    /**
     * Only the agreement text and the cancel view register this listener here. Any id other than
     * the agreement text is treated as the cancel view, which goes on only while the checkbox is
     * ticked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agreement) {
            // 用户协议
            start(BrowserFragment.newInstance("https://www.chain-service.example/logOff.html"));
        } else {
            if (mCheckBox.isChecked()) {
                // 请求是否能注销账户
                checkUser();
            } else {
               ToastUtil.showToast("请勾选用户注销协议",false);
            }
        }
    }

    private void checkUser() {
        // getIndexInfo() must return a non-null value here, or this line throws before any dialog
        // is shown.
        mAccount = CacheManager.getInstance().getIndexInfo().getUsername();
        showMessageAuthDialog();
    }

    private void showMessageAuthDialog() {
        if(mInputCodeDialog == null){
            mInputCodeDialog = new InputCodeDialog(_mActivity,mAccount,() -> ApiFactory.doGetCancellationCode(mHandler));
        }
        mInputCodeDialog.show();
    }

    /**
     * Branches are checked in order and only the first non-empty message is used. For example, if
     * both contract and companyAdmin are set, only the contract text is shown. A non-empty
     * oneMonth only informs the user and never cancels. If all three are empty, verifyCode is sent
     * straight to cancellation. A null parse result does nothing.
     */
    private BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            CancellationCode cancellationCode = JSON.parseObject(json,CancellationCode.class);
            if(cancellationCode != null){
                if(!TextUtils.isEmpty(cancellationCode.getOneMonth())){
                    showDialog(cancellationCode.getOneMonth());
                }else if(!TextUtils.isEmpty(cancellationCode.getContract())){
                    showConfirmDialog(cancellationCode.getContract(),cancellationCode.getVerifyCode());
                }else if(!TextUtils.isEmpty(cancellationCode.getCompanyAdmin())){
                    showConfirmDialog(cancellationCode.getCompanyAdmin(),cancellationCode.getVerifyCode());
                }else {
                    cancellationImpl(cancellationCode.getVerifyCode());
                }
            }
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message,false);
        }
    };

    private void showConfirmDialog(String content, String code) {
        new MaterialDialog.Builder(_mActivity)
                .title("注销账户确认")
                .content(content)
                .negativeText("暂不取消")
                .positiveText("确认继续注销")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button leads to cancellation; both buttons dismiss the
                        // dialog.
                        if(which == DialogAction.POSITIVE) {
                           cancellationImpl(code);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void cancellationImpl(String code) {
        // startWithPop opens the result screen and removes this one, so going back does not return
        // to the cancellation form.
        ApiFactory.doCancellation(code, new CallBack() {
            @Override
            public void onSuccess(String json) {
                // 到提示页面
                startWithPop(CancellationResultFragment.newInstance());
            }
        });
    }

    /**
     * Used for the oneMonth notice. Its single button only dismisses the dialog, so the account is
     * not cancelled on this path.
     */
    private void showDialog(String content) {
        new MaterialDialog.Builder(_mActivity)
                .content(content)
                .positiveText("我知道了")
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

}
