/*
 * Paged pull-to-refresh list built on BaseFragment. Refresh resets the page to 0 and load-more
 * increments it; both call initData, which the subclass implements with a request using getCurPage
 * and passing getHandler. The shared handler parses the list through the subclass and replaces or
 * appends adapter data. It finishes the refresh or load-more spinner and marks the end of data
 * once a page returns fewer than PAGE_SIZE items. Page 0 counts as a refresh throughout, so the
 * success and failure paths both branch on the current page.
 */
package com.jalnetec.copyright.android.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    protected SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Zero-based page index; 0 means the current request is a refresh.
     */
    private int mCurPage = 0;

    /**
     * A page shorter than this is taken as the last page.
     */
    protected static final int PAGE_SIZE = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View contentView) {
        mRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        // The header and footer are built with the application context.
        ClassicsHeader header = new ClassicsHeader(_mActivity.getApplicationContext());
        header.setSpinnerStyle(SpinnerStyle.FixedBehind);
        header.setDrawableArrowSize(20);
        header.setDrawableMarginRight(20);
        header.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle));
        header.setDrawableProgressSize(20);
        header.setEnableLastTime(true);
        header.setFinishDuration(500);
        header.setTextSizeTime(10);
        header.setTextSizeTitle(16);
        header.setTextTimeMarginTop(2);
        mRefreshLayout.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(_mActivity.getApplicationContext());
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter comes from the subclass and must not be null, since listeners are set on it
        // immediately.
        mAdapter = onCreateAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public BaseHttpCallBack getHandler() {
        return mHandler;
    }

    protected BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            List<T> tList = onParseListEntry(json);
            // An empty or null page on refresh shows the empty state; on load-more it only stops
            // further loading and keeps the rows already shown.
            if (tList == null || tList.isEmpty()) {
                if (isRefresh()) {
                    executeEmpty();
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                if (isRefresh()) {
                    mAdapter.replaceData(tList);
                    // setState(1) is called only when another state is showing, such as loading or
                    // error.
                    if (getState() != 1) {
                        setState(1);
                    }
                    mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.addData(tList);
                    mRefreshLayout.finishLoadMore();
                }
                // For example, a page of 7 items with PAGE_SIZE 10 disables load-more; exactly 10
                // leaves it enabled, so a following empty page ends it.
                if (tList.size() < PAGE_SIZE) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

        @Override
        public void onFailure(String message) {
            // Any failure while content is not yet shown switches to the error state.
            if (getState() != 1) {
                setState(2);
            }

            if (isRefresh()) {
                // A failed refresh always shows the error state, replacing the list even if it had
                // content.
                setState(2);
                mRefreshLayout.finishRefresh();
            } else {
                // The failed page is asked for again by the next load-more.
                mCurPage--;
                mRefreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before initData so the request reads the new page number through
        // getCurPage.
        mCurPage++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    protected void onRefresh() {
        // Resetting to 0 makes the response path treat the result as a refresh and replace the
        // data.
        mCurPage = 0;
        initData();
    }

    public void autoRefresh() {
        // Triggers the header animation, which calls onRefresh through the listener set in
        // initView.
        mRefreshLayout.autoRefresh();
    }

    private boolean isRefresh() {
        return mCurPage == 0;
    }

    protected void executeEmpty() {
        setState(3);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> onCreateAdapter();

    protected abstract List<T> onParseListEntry(String json);

}
