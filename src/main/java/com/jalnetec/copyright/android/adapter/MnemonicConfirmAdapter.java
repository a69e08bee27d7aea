/*
 * Shows the words offered for the backup check, taking the list when it is constructed. Each cell
 * is bound like MnemonicAdapter, and picking a word is handled outside convert.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;

import java.util.List;

/**
 * Selectable mnemonic words for the backup check.
 */
public class MnemonicConfirmAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MnemonicConfirmAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_word, item);
    }
}
