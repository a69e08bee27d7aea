package com.jalnetec.copyright.android.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.adapter.EvidenceListAdapter;
import com.jalnetec.copyright.android.base.BaseListFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceItem;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.util.List;

/**
 * 证据列表
 */
public class EvidenceListFragment extends BaseListFragment<EvidenceItem> {

    /**
     * JSON_KEY and CATEGORIES are both indexed by the tab position. JSON_KEY gives the response
     * field that holds the list for that tab.
     */
    private static final String[] JSON_KEY = {"evidenceList", "issueEvidences", "webEvidence", "evidenceList", "evidenceList"};
    /**
     * Each CATEGORIES entry serves as the adapter's category and, for positions other than 1 and
     * 2, as the category filter sent with the list request.
     */
    private static final String[] CATEGORIES = {"copyright", "issue", "web", "site"};
    private static final String KEY_POSITION = "key_position";
    private int mPosition;

    public static EvidenceListFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        EvidenceListFragment fragment = new EvidenceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt(KEY_POSITION);
        }
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<EvidenceItem, BaseViewHolder> onCreateAdapter() {
        return new EvidenceListAdapter(CATEGORIES[mPosition]);
    }

    @Override
    protected List<EvidenceItem> onParseListEntry(String json) {
        // The response is parsed as an object first, and the array under this tab's JSON_KEY field
        // is then parsed into items.
        return JSON.parseArray(JSON.parseObject(json).getString(JSON_KEY[mPosition]), EvidenceItem.class);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes from the first page every time the page becomes visible, so returning from a
        // detail page refreshes it. onEnterAnimationEnd is therefore left empty so the list is not
        // loaded twice.
        onRefresh();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // data is loaded in onSupportVisible
    }

    @Override
    protected void initData() {
        if (mPosition == 1) {
            ApiFactory.doGetPublicEvidenceList(getCurPage(), PAGE_SIZE, mHandler);
        } else if (mPosition == 2) {
            ApiFactory.doGetWebEvidenceList(getCurPage(), PAGE_SIZE, mHandler);
        } else {
            ApiFactory.doGetCREvidenceList(CacheManager.getInstance().getCompanyId(), CATEGORIES[mPosition], null, getCurPage(), PAGE_SIZE, mHandler);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Storage permissions are requested before any detail page opens; itemClick runs as the
        // permission callback.
        requestPermission(() -> {
            itemClick(adapter, position);
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void itemClick(BaseQuickAdapter adapter, int position) {
        EvidenceItem item = (EvidenceItem) adapter.getItem(position);
        if (item != null) {
            if (mPosition == 1) {
                getRootFragment().start(PublicEvidenceFragment.newInstance(item.getIssueEvidenceId()));
            } else if (mPosition == 2) {
                // A web item with an empty getUpChainStatus opens the obtain-result page, which
                // takes no id; otherwise its web evidence id opens the web detail page.
                if (TextUtils.isEmpty(item.getUpChainStatus())) {
                    getRootFragment().start(WebObtainResultFragment.newInstance());
                } else {
                    getRootFragment().start(WebEvidenceFragment.newInstance(item.getWebEvidenceId()));
                }

            } else if (mPosition == 3) {
                getRootFragment().start(OnlineEvidenceFragment.newInstance(item.getId()));
            } else {
                getRootFragment().start(CrEvidenceFragment.newInstance(item.getId()));
            }
        }
    }
}
