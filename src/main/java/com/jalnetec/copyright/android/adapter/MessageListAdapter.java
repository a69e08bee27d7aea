/*
 * Binds each MessageInfo row with its alert text, its send time formatted by TimeUtils with the
 * shared mSimpleDateFormat, and a read marker.
 */
package com.jalnetec.copyright.android.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.MessageInfo;
import com.jalnetec.copyright.android.utils.TimeUtils;

/**
 * 消息列表的adapter
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageInfo item) {
        helper.setText(R.id.tv_title, item.getAlert());
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getSendTime(), TimeUtils.mSimpleDateFormat));
        View view = helper.getView(R.id.iv_message);
        // The marker is selected exactly when getIsRead() is 0. Both outcomes are written on every
        // bind, so recycled rows never keep an old state.
        view.setSelected(item.getIsRead() == 0);
    }
}
