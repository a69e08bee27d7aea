/*
 * A title bar built in two steps. The creat methods instantiate views by class and store them,
 * then build lays out the stored views from scratch. build(vertical) also records the flag that
 * RootLayout.addTitle reads to decide whether the content sits below the bar. The bottom line is
 * kept across rebuilds.
 */
package com.jalnetec.copyright.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

/**
 * A title bar with optional left, centre and right views, created by class and placed by build().
 * A vertical bar sits above the content; otherwise the content runs under it.
 */
public class AppToolbar extends RelativeLayout {

    private View mLeftView;
    private View mCenterView;
    private View mRightView;
    private View mBottomLine;
    private boolean mVertical = true;

    public AppToolbar(Context context) {
        super(context);
        setId(R.id.title_id);
    }

    /**
     * Calling this again replaces the stored view, but the new view appears only after the next
     * build.
     */
    public <T extends View> T creatLeftView(Class<T> viewClass) {
        T view = create(viewClass);
        mLeftView = view;
        return view;
    }

    public <T extends View> T creatCenterView(Class<T> viewClass) {
        T view = create(viewClass);
        mCenterView = view;
        return view;
    }

    public <T extends View> T creatRightView(Class<T> viewClass) {
        T view = create(viewClass);
        mRightView = view;
        return view;
    }

    private <T extends View> T create(Class<T> viewClass) {
        try {
            // The class needs a public constructor that takes only a Context. Otherwise the
            // reflection error is rethrown as an IllegalArgumentException naming the class.
            return viewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(viewClass.getName(), e);
        }
    }

    public void build() {
        build(true);
    }

    public void build(boolean vertical) {
        mVertical = vertical;
        // Clearing first makes build repeatable. Without it, a second call would add views that
        // already have this parent, and addView throws for those.
        removeAllViews();
        // 12 dp in pixels; e.g. a density of 2.0 gives 24 px on each side of the left and right
        // views.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        if (mLeftView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_PARENT_LEFT);
            mLeftView.setPadding(padding, 0, padding, 0);
            addView(mLeftView, params);
        }
        if (mCenterView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(mCenterView, params);
        }
        if (mRightView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            mRightView.setPadding(padding, 0, padding, 0);
            // Centres a text action vertically within its full-height slot.
            if (mRightView instanceof TextView) {
                ((TextView) mRightView).setGravity(Gravity.CENTER_VERTICAL);
            }
            addView(mRightView, params);
        }
        // Re-added because removeAllViews dropped it, and the params set in showBottomLine keep it
        // at the bottom.
        if (mBottomLine != null) {
            addView(mBottomLine);
        }
    }

    public boolean isVertical() {
        return mVertical;
    }

    /**
     * Creates the line once and afterwards only toggles it; hiding uses GONE, so the line takes no
     * space.
     */
    public void showBottomLine(boolean show) {
        if (mBottomLine == null) {
            mBottomLine = new View(getContext());
            mBottomLine.setBackgroundColor(Color.LTGRAY);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.addRule(ALIGN_PARENT_BOTTOM);
            mBottomLine.setLayoutParams(params);
            addView(mBottomLine);
        }
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }
}
