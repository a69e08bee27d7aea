/*
 * Binds each EvidenceFile to a row showing its name, its formatted size and its hash.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.utils.FileUtils;

/**
 * The files of an evidence record; tapping the hash copies it.
 */
public class EvidenceFileAdapter extends BaseQuickAdapter<EvidenceFile, BaseViewHolder> {

    public EvidenceFileAdapter() {
        super(R.layout.recycler_item_evidence_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvidenceFile item) {
        helper.setText(R.id.tv_name, item.getName());
        // FileUtils.formatFileSize turns the byte count into display text.
        helper.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        helper.setText(R.id.tv_hash, item.getFileHash());
        // Only the hash view is clickable, and the copy is left to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_hash);
    }
}
