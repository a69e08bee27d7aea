// Stand-in for SmartRefreshLayout, which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling down while the content is at its top, or autoRefresh(), starts a
 * refresh; pulling up while it is at its end, or scrolling a RecyclerView content to its end,
 * starts a load-more. Each lasts until its finish call, and no other starts meanwhile.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;
    private OnRefreshLoadMoreListener mListener;
    private boolean mRefreshing, mLoading, mNoMoreData;
    private float mDownY = Float.NaN;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent != null || child == mHeader || child == mFooter) return;
        mContent = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > getHeight() / 6f
                && mContent != null) {
            boolean down = ev.getY() > mDownY;
            if (!mContent.canScrollVertically(down ? -1 : 1)) {
                mDownY = Float.NaN;
                if (down) autoRefresh(); else loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        header.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) removeView(mFooter);
        mFooter = footer;
        footer.setVisibility(mLoading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh unless a refresh or load-more is running.
     */
    public void autoRefresh() {
        if (mRefreshing || mLoading) return;
        mRefreshing = true;
        if (mHeader != null) mHeader.setVisibility(VISIBLE);
        if (mListener != null) mListener.onRefresh(this);
    }

    private void loadMore() {
        if (mRefreshing || mLoading || mNoMoreData) return;
        mLoading = true;
        if (mFooter != null) mFooter.setVisibility(VISIBLE);
        if (mListener != null) mListener.onLoadMore(this);
    }

    /**
     * Ends the refresh; load-more is on again until a finishLoadMoreWithNoMoreData.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mNoMoreData = false;
        if (mHeader != null) {
            ClassicsHeader header = mHeader;
            postDelayed(() -> header.setVisibility(mRefreshing ? VISIBLE : GONE), header.getFinishDuration());
        }
    }

    public void finishLoadMore() {
        mLoading = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
    }

    /**
     * Ends the load-more and starts no other until a refresh finishes.
     */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // The library's footer stays in view with a no-more-data line; here finishLoadMore has
        // already hidden it, as after any other load.
        mNoMoreData = true;
    }
}
