/*
 * Shows a permission prompt whose exit and authorize labels both report to one caller-supplied
 * listener, which tells them apart by view ID.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.jalnetec.copyright.android.R;

public class PermissionsDialog extends AppCompatDialog {

    public static PermissionsDialog newInstance(Context context) {
        return new PermissionsDialog(context);
    }

    private View.OnClickListener operatorListener;

    public PermissionsDialog( Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Must be called before the dialog is first shown, because onCreate attaches the listener only
     * once. A listener set later is never attached, and with none set both labels get a null
     * listener.
     */
    public void setOperatorListener(View.OnClickListener operatorListener) {
        this.operatorListener = operatorListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.tv_exit).setOnClickListener(operatorListener);
        findViewById(R.id.tv_auth).setOnClickListener(operatorListener);
    }
}
