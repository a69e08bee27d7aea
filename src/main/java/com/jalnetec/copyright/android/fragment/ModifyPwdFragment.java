/*
 * Form for changing the password, with fields for the old password, the new password and a repeat
 * of the new password. One text watcher is shared by all three fields. It tints the toolbar's done
 * label brighter once all three are non-empty and dims it otherwise. Tapping the label runs
 * modify, which checks the fields in order and then calls ApiFactory.doModifyPwd. On success it
 * asks the user to log in again by starting LoginFragment in single-task mode.
 */
package com.jalnetec.copyright.android.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.CallBack;
import com.jalnetec.copyright.android.utils.ToastUtil;

/**
 * 修改密码
 */
public class ModifyPwdFragment extends BaseSimpleFragment{
    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditNewAgain;

    public static ModifyPwdFragment newInstance(){
        return new ModifyPwdFragment();
    }
    /**
     * Created in initTitle; the watcher recolours it, so it must exist before any text changes.
     */
    private TextView rightView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    protected String setupTitle() {
        return "修改密码";
    }

    @Override
    public boolean initTitle(AppToolbar mAppToolbar) {
        // The done label is added before super.initTitle builds the rest of the toolbar.
        rightView = mAppToolbar.creatRightView(TextView.class);
        rightView.setText("完成");
        rightView.setTextColor(ContextCompat.getColor(_mActivity,R.color.colorAccentLight));
        rightView.setOnClickListener(view -> modify());
        return super.initTitle(mAppToolbar);
    }

    /**
     * Each field is trimmed, so whitespace-only input counts as empty and leading or trailing
     * spaces are not sent. Checks run in order and only the first failure shows a toast; for
     * example, an empty old field hides any problem in the new fields.
     */
    private void modify() {
        String old=mEditOld.getText().toString().trim();
        String newStr=mEditNew.getText().toString().trim();
        String newAgain=mEditNewAgain.getText().toString().trim();
        if(TextUtils.isEmpty(old)) {
            ToastUtil.showShortToast(_mActivity, "请填写旧密码");
        }else if(TextUtils.isEmpty(newStr)){
            ToastUtil.showShortToast(_mActivity, "请填写新密码");
        }else if(TextUtils.isEmpty(newAgain)){
            ToastUtil.showShortToast(_mActivity, "请确认新密码");
        }else if(!TextUtils.equals(newStr,newAgain)){
            ToastUtil.showShortToast(_mActivity, "新密码前后填写不一致");
        }else{
            // super.onSuccess runs before the success toast and the jump to login.
            ApiFactory.doModifyPwd(old, newStr, new CallBack(this){
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    ToastUtil.showToast("修改成功,请重新登录",true);
                    start(LoginFragment.newInstance(), SINGLETASK);
                }
            });
        }
    }

    @Override
    protected void initView(View view) {
        mEditOld=view.findViewById(R.id.edit_old);
        mEditOld.addTextChangedListener(mWatcher);
        mEditNew=view.findViewById(R.id.edit_new);
        mEditNew.addTextChangedListener(mWatcher);
        mEditNewAgain=view.findViewById(R.id.edit_new_again);
        mEditNewAgain.addTextChangedListener(mWatcher);
    }

    /**
     * The colour only signals readiness; the label stays clickable and modify repeats the checks.
     */
    private TextWatcherAdapter mWatcher=new TextWatcherAdapter(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String old = mEditOld.getText().toString().trim();
            String newStr = mEditNew.getText().toString().trim();
            String newAgain = mEditNewAgain.getText().toString().trim();
            // All three fields are re-read on every keystroke in any of them, because any one
            // field can change readiness.
            if (!TextUtils.isEmpty(old) && !TextUtils.isEmpty(newStr)&&!TextUtils.isEmpty(newAgain)) {
                rightView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorAccent));
            } else {
                rightView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorAccentLight));
            }
        }
    };
}
