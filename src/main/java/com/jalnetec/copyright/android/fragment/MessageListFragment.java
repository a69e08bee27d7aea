/*
 * Message list built on BaseListFragment. It supplies the title, the empty-state text and image,
 * the row adapter, and a parser that turns a JSON array into MessageInfo items.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.MessageListAdapter;
import com.jalnetec.copyright.android.base.BaseListFragment;
import com.jalnetec.copyright.android.bean.MessageInfo;

import java.util.List;

public class MessageListFragment extends BaseListFragment<MessageInfo> {

    public static MessageListFragment newInstance() {
        Bundle args = new Bundle();
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "消息列表";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Sets the empty state's text, size and image for when no messages are present.
        getStateLayout().getTvEmpty().setText("暂无消息");
        getStateLayout().getTvEmpty().setTextSize(15);
        getStateLayout().getIvEmpty().setImageResource(R.drawable.bg_empty_message);
    }

    @Override
    protected BaseQuickAdapter<MessageInfo, BaseViewHolder> onCreateAdapter() {
        return new MessageListAdapter(R.layout.recycler_item_message_list);
    }

    @Override
    protected List<MessageInfo> onParseListEntry(String data) {
        // The fastjson parseArray call maps each array element to a MessageInfo.
        return JSON.parseArray(data, MessageInfo.class);
    }

    @Override
    protected void initData() {
        // No request is made here; it only sets state 3 on the base class.
        setState(3);
    }
}
