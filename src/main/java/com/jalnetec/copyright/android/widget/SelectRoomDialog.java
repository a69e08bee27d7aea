/*
 * Offers a choice between a personal option and a company option, and both report to one caller
 * listener. It marks the current choice: with no cached company info the personal mark shows,
 * otherwise the company mark does.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

public class SelectRoomDialog extends AppCompatDialog {
    private View.OnClickListener onClickListener;

    public SelectRoomDialog(Context context, View.OnClickListener onClickListener ) {
        super(context, R.style.MyDialog);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close it; the back key can still cancel, since cancelability is left
        // at the dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_select_room);
        findViewById(R.id.rl_person).setOnClickListener(onClickListener);
        findViewById(R.id.rl_company).setOnClickListener(onClickListener);
        View ivSelect1 = findViewById(R.id.iv_select_1);
        View ivSelect2 = findViewById(R.id.iv_select_2);
        CompanyInfo companyInfo = CacheManager.getInstance().getCompanyInfo();
        // INVISIBLE keeps the hidden mark's space in the layout, unlike GONE.
        if(companyInfo == null) {
            ivSelect1.setVisibility(View.VISIBLE);
            ivSelect2.setVisibility(View.INVISIBLE);
        }else {
            ivSelect1.setVisibility(View.INVISIBLE);
            ivSelect2.setVisibility(View.VISIBLE);
        }

    }
}
