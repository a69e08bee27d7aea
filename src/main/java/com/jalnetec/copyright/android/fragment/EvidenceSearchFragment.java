package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.EvidenceSearchAdapter;
import com.jalnetec.copyright.android.base.BaseListFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceItem;
import com.jalnetec.copyright.android.net.ApiFactory;

import java.util.List;

public class EvidenceSearchFragment extends BaseListFragment<EvidenceItem> {

    public static EvidenceSearchFragment newInstance() {
        Bundle args = new Bundle();
        EvidenceSearchFragment fragment = new EvidenceSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evidence_search;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        EditText editText = view.findViewById(R.id.edit_search);
        editText.setOnEditorActionListener((v, actionId, event) -> {

            boolean handled = false;
            // Only the search action is consumed; blank or whitespace-only input is swallowed
            // without a request, and the field is cleared once a search is sent.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    doSearch(key);
                    editText.setText("");
                }
                handled = true;
            }
            return handled;
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> pop());
    }

    /**
     * 搜索证据
     */
    private void doSearch(String query) {
        // Passes null for the company and category arguments that EvidenceListFragment fills,
        // sending only the query and the current page; the response reaches onParseListEntry
        // through mHandler.
        ApiFactory.doGetCREvidenceList(null, null, query, getCurPage(), PAGE_SIZE, mHandler);
    }


    @Override
    protected BaseQuickAdapter<EvidenceItem, BaseViewHolder> onCreateAdapter() {
        return new EvidenceSearchAdapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {

        return false;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected List<EvidenceItem> onParseListEntry(String json) {
        return JSON.parseArray(JSON.parseObject(json).getString("evidenceList"), EvidenceItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        EvidenceItem item = (EvidenceItem) adapter.getItem(position);
        if (item != null) {
            if (TextUtils.equals("issue", item.getCategory())) {
                getRootFragment().start(PublicEvidenceFragment.newInstance(item.getIssueEvidenceId()));
            } else if (TextUtils.equals("web", item.getCategory())) {
                if (TextUtils.isEmpty(item.getUpChainStatus())) {
                    getRootFragment().start(WebObtainResultFragment.newInstance());
                } else {
                    getRootFragment().start(WebEvidenceFragment.newInstance(item.getWebEvidenceId()));
                }
            } else if (TextUtils.equals("phone", item.getCategory())) {
                getRootFragment().start(OnlineEvidenceFragment.newInstance(item.getId()));
            } else {
                getRootFragment().start(CrEvidenceFragment.newInstance(item.getId()));
            }
        }
    }
}
