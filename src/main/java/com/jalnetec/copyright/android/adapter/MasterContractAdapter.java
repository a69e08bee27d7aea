/*
 * Binds each MasterContract to a list row, showing its contract name and its ID after a fixed
 * label; the row layout comes from the constructor's resource id.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.MasterContract;

/**
 * 主合同列表
 */
public class MasterContractAdapter extends BaseQuickAdapter<MasterContract, BaseViewHolder> {

    public MasterContractAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterContract item) {
        helper.setText(R.id.tv_name, item.getContractName());
        helper.setText(R.id.tv_id, "合同ID：" + item.getContractId());
    }
}
