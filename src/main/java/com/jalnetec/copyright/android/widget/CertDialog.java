/*
 * Shows a dialog comparing two certificate IDs for the same owner: one passed in by the caller,
 * and one read from CacheManager. Both show the real name from the cached index info. The caller's
 * click listener is attached to the change label and receives its taps. Nothing here dismisses the
 * dialog on that tap.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

public class CertDialog extends AppCompatDialog {
    private String address;
    private View.OnClickListener onClickListener;

    public CertDialog(Context context, String address, View.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        this.address = address;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cert);
        // 证书拥有者
        String name = CacheManager.getInstance().getIndexInfo().getRealName();

        TextView mTvName = findViewById(R.id.tv_name);
        mTvName.setText("证书拥有者: " + name);

        TextView mTvId = findViewById(R.id.tv_id);
        mTvId.setText("证书ID: " + address);

        TextView mTvNameCur = findViewById(R.id.tv_name_cur);
        mTvNameCur.setText("证书拥有者: " + name);

        TextView mTvIdCur = findViewById(R.id.tv_id_cur);
        // This local variable shadows the field, so from here on address is the cached ID, while
        // tv_id above received the constructor's value.
        String address = CacheManager.getInstance().getAddress();
        mTvIdCur.setText("证书ID: " + address);

        findViewById(R.id.tv_change).setOnClickListener(onClickListener);
    }
}
