/*
 * Reserves a gap to the right of and below each grid cell and paints those gaps as lines.
 * getItemOffsets works out from the adapter position whether a cell is in the last column or the
 * last row. onDraw asks it again for each visible child and fills the same gaps.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws grid lines between the cells of a grid: horizontal and vertical spans in pixels, the line
 * under the last row optional.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.mHorizontalSpan;
        mVerticalSpan = builder.mVerticalSpan;
        mShowLastLine = builder.mShowLastLine;
        mPaint.setColor(builder.mColor);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every cell is in the last column and
        // gets no right gap.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // The last row holds itemCount % spanCount cells, or a full span when that is zero. With
        // 10 items in 3 columns it starts at 10 - 1 = 9; with 9 items it starts at 9 - 3 = 6.
        return position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // Position 2 in 3 columns gives 3 % 3 == 0, so the third cell gets no right gap.
        boolean lastColumn = (position + 1) % spanCount == 0;
        boolean bottom = mShowLastLine || !isLastRow(position, spanCount, state.getItemCount());
        // The vertical span is the right gap between columns, and the horizontal span is the
        // bottom gap between rows.
        outRect.set(0, 0, lastColumn ? 0 : mVerticalSpan, bottom ? mHorizontalSpan : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            // The horizontal line runs under the child and on through its right gap, which fills
            // the corner where lines cross. The second rect fills the gap beside the child.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHorizontalSpan;
        private int mVerticalSpan;
        private int mColor;
        /**
         * Defaults are no gaps, color 0 (transparent) until setColorResource is called, and a line
         * under the last row.
         */
        private boolean mShowLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontalSpan(int horizontalSpan) {
            mHorizontalSpan = horizontalSpan;
            return this;
        }

        public Builder setVerticalSpan(int verticalSpan) {
            mVerticalSpan = verticalSpan;
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            mColor = ContextCompat.getColor(mContext, color);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
