/*
 * Binds each EvidenceItem to a row showing its name and its creation time formatted by TimeUtils.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceItem;
import com.jalnetec.copyright.android.utils.TimeUtils;

/**
 * One evidence category's records: name and time.
 */
public class EvidenceListAdapter extends BaseQuickAdapter<EvidenceItem, BaseViewHolder> {

    public EvidenceListAdapter(String category) {
        super(R.layout.recycler_item_evidence);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvidenceItem item) {
        helper.setText(R.id.tv_name, item.getName());
        // createTime goes to millis2String as a millisecond timestamp.
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getCreateTime()));
    }
}
