/*
 * Shows each mnemonic word as given, one word per cell. The adapter is created empty, so the words
 * are supplied later through its data methods.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;

/**
 * The mnemonic words, one a cell.
 */
public class MnemonicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MnemonicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_word, item);
    }
}
