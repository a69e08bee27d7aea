/*
 * Shows a privacy consent dialog with a notice paragraph. Two bracketed titles in it are styled as
 * links, and each opens its agreement page through an ACTION_VIEW intent. The agree and exit
 * labels both report to one caller-supplied listener.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

public class PrivacyPolicyDialog extends AppCompatDialog {

    public static PrivacyPolicyDialog newInstance(Context context) {
        return new PrivacyPolicyDialog(context);
    }

    private View.OnClickListener operatorListener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public void setOperatorListener(View.OnClickListener operatorListener) {
        this.operatorListener = operatorListener;
    }

    /**
     * Link for the user agreement title. A tap starts a view intent for that page, and
     * updateDrawState colors the text with the paint's link color and drops the default underline.
     */
    private ClickableSpan mSpanWhat1 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Uri uri= Uri.parse("http://www.app-maker.example/userserviceprotocol.html");
            Intent intent= new Intent(Intent.ACTION_VIEW,uri);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * Behaves like mSpanWhat1, but opens the personal information protection page.
     */
    private ClickableSpan mSpanWhat2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Uri uri= Uri.parse("http://www.app-maker.example/privacy.html");
            Intent intent= new Intent(Intent.ACTION_VIEW,uri);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);

        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvAgree = findViewById(R.id.tv_agree);
        TextView tvExit = findViewById(R.id.tv_exit);
        tvAgree.setOnClickListener(operatorListener);
        tvExit.setOnClickListener(operatorListener);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String policy1 = "《用户协议》";
        String policy2 = "《个人信息保护协议》";
        stringBuilder.append("欢迎您信任并使用示例应用的产品和服务。我们非常注重您的个人信息和隐私保护。在您使用示例应用前，请您认真阅读并了解").append(policy1)
                .append("和")
                .append(policy2)
                .append("。我们将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。");
        // Span positions come from searching the built text; indexOf returns the first occurrence
        // of each title. For example, if policy1 started at index 50, its span would cover 50 to
        // 56, the six characters of the bracketed title, and policy2 covers ten characters.
        String content = stringBuilder.toString();
        int index1 = content.indexOf(policy1);
        int index2 = content.indexOf(policy2);
        stringBuilder.setSpan(mSpanWhat1, index1, index1 + policy1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each title gets its own ForegroundColorSpan object with the same color. Setting one span
        // object again on a SpannableStringBuilder moves it rather than marking a second range.
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#008cee"));
        stringBuilder.setSpan(span1, index1, index1 + policy1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#008cee"));
        stringBuilder.setSpan(mSpanWhat2, index2, index2 + policy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span2, index2, index2 + policy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would be styled but not clickable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(stringBuilder);
    }
}
