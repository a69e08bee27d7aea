/*
 * Binds each signature entry to a list row: the default entry shows the image label and a caption
 * with no check mark, and every other entry shows a checkbox offering to make it default. The row
 * also states company or personal type, and the image loads last from the entry's path.
 */
package com.jalnetec.copyright.android.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.SignatureItem;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.lid.lib.LabelImageView;

public class SignatureListAdapter extends BaseQuickAdapter<SignatureItem, BaseViewHolder> {

    public SignatureListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignatureItem item) {
        LabelImageView imageView = helper.getView(R.id.iv_signature);
        CheckBox checkBox = helper.getView(R.id.checkbox_default);
        if (item.isDefault()) {
            checkBox.setButtonDrawable(null);
            checkBox.setText("默认签章");
        } else {
            checkBox.setButtonDrawable(R.drawable.bg_checkbox);
            checkBox.setText("设为默认");
        }

        imageView.setLabelVisual(item.isDefault());

        // Registering the checkbox as a child click target routes its taps to the adapter's
        // item-child-click listener, so that listener decides what setting a default does.
        helper.addOnClickListener(R.id.checkbox_default);
        if (item.isCompanySign()) {
            helper.setText(R.id.tv_type, "签章类型：公司签章");
        } else {
            helper.setText(R.id.tv_type, "签章类型：个人签章");
        }

        GlideHelper.loadImage(mContext, imageView, item.getSignImagePath());
    }
}
