/*
 * Binds each PublicKeyInfo to a row showing its name, its address and a button whose label shows
 * whether the key is enabled.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.PublicKeyInfo;

/**
 * The account's certificates; the button enables one on this device.
 */
public class DigitalCertAdapter extends BaseQuickAdapter<PublicKeyInfo, BaseViewHolder> {

    public DigitalCertAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicKeyInfo item) {
        helper.setText(R.id.tv_name, item.getPublicKeyName());
        helper.setText(R.id.tv_address, item.getPublicKeyAddress());
        // The label is "已启用" when the key is enabled and "启用" otherwise. Taps reach the adapter's
        // item-child click listener, registered for follow_button.
        helper.setText(R.id.follow_button, item.isEnable() ? "已启用" : "启用");
        helper.addOnClickListener(R.id.follow_button);
    }
}
