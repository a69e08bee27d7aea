/*
 * Shows the user's past feedback as a paged list built on BaseListFragment, which supplies the
 * current page, the page size, the reply handler and the empty-state view. initData requests the
 * current page. onParseListEntry pulls the entries out of the "feedbackList" field in the reply.
 * Tapping a row opens SuggestionDetailsFragment for that entry.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.adapter.SuggestionAdapter;
import com.jalnetec.copyright.android.base.BaseListFragment;
import com.jalnetec.copyright.android.bean.SuggestionItem;
import com.jalnetec.copyright.android.net.ApiFactory;

import java.util.List;

/**
 * 反馈列表
 */
public class SuggestionListFragment extends BaseListFragment<SuggestionItem> {

    public static SuggestionListFragment newInstance(){
        Bundle args = new Bundle();
        SuggestionListFragment fragment = new SuggestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "反馈记录";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Sets a feedback-specific message for the empty state.
        getStateLayout().getTvEmpty().setText("暂无反馈");
    }

    @Override
    protected BaseQuickAdapter<SuggestionItem, BaseViewHolder> onCreateAdapter() {
        return new SuggestionAdapter();
    }

    @Override
    protected List<SuggestionItem> onParseListEntry(String json) {
        // Only the "feedbackList" field of the reply is read, and its text is parsed as a JSON
        // array of SuggestionItem.
        return JSON.parseArray(JSON.parseObject(json).getString("feedbackList"), SuggestionItem.class);
    }

    @Override
    protected void initData() {
        // Asks for the page the base class is currently on, PAGE_SIZE entries at a time, with the
        // reply going to the inherited mHandler.
        ApiFactory.doGetSuggestionList(getCurPage(), PAGE_SIZE, mHandler);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        SuggestionItem item = (SuggestionItem) adapter.getItem(position);
        // The details page opens only when the adapter returns an item for that position.
        if (item != null){
            start(SuggestionDetailsFragment.newInstance(item));
        }
    }
}
