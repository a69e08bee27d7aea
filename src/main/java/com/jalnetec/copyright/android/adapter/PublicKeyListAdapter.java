/*
 * Lists PublicKeyInfo entries by name and address, with a single-choice checkbox. The chosen row
 * is the one index held in mCheckPosition.
 */
package com.jalnetec.copyright.android.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.PublicKeyInfo;

/**
 * 账户签名密钥的adapter
 */
public class PublicKeyListAdapter extends BaseQuickAdapter<PublicKeyInfo, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is checked until setCheckPosition is called.
     */
    private int mCheckPosition;

    public PublicKeyListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public PublicKeyInfo getCheckItem() {
        return getItem(mCheckPosition);
    }

    public void setCheckPosition(int checkPosition) {
        // Stores the index without notifying; rows show the new check only after the caller
        // refreshes them.
        this.mCheckPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicKeyInfo item) {
        helper.setText(R.id.tv_name, item.getPublicKeyName());
        helper.setText(R.id.tv_address, item.getPublicKeyAddress());
        ImageView imageView = helper.getView(R.id.checkbox);
        imageView.setSelected(helper.getLayoutPosition() == mCheckPosition);
        helper.addOnClickListener(R.id.checkbox);
    }
}
