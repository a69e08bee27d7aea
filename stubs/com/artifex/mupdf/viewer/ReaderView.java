// Stand-in for the MuPDF viewer, which no registry serves: only the members the app calls.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A vertical list of the adapter's page views. The displayed index is the zero-based position of
 * the page at the view's centre; the listener hears each change of it.
 */
public class ReaderView extends ListView {

    private OnScrollListener mListener;
    private int mDisplayed;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages scroll vertically in this stub, without zoom. MuPDF's ReaderView pages sideways
        // and supports pinch-zoom and fling.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int index = getDisplayedViewIndex();
                if (index != mDisplayed) {
                    mDisplayed = index;
                    if (mListener != null) mListener.onScrollChange(index);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public int getDisplayedViewIndex() {
        int position = pointToPosition(getWidth() / 2, getHeight() / 2);
        return position == INVALID_POSITION ? getFirstVisiblePosition() : position;
    }

    public interface OnScrollListener {
        void onScrollChange(int position);
    }
}
