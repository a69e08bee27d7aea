/*
 * Switches a page between loading, content, error and empty views, kept in a SparseArray by state
 * number. All of them sit inside an inner body frame, so a title bar can be added beside them. The
 * constructor supplies the loading, error and empty layouts, and the state 1 content view must be
 * added through setStateLayout. setState shows the matching view and hides every other one.
 */
package com.jalnetec.copyright.android.base.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

/**
 * A page that shows one of its state views at a time: 0 loading, 1 content, 2 error, 3 empty,
 * under an optional title bar. Tapping the error or empty view asks for a retry.
 */
public class RootLayout extends FrameLayout {

    public interface OnStateLayoutClickListener {
        void onClick();
    }

    private final FrameLayout mBody;
    private final SparseArray<View> mStateViews = new SparseArray<>();
    /**
     * -1 matches no state, so every view starts hidden until setState is called.
     */
    private int mState = -1;
    private OnStateLayoutClickListener mListener;

    public RootLayout(Context context) {
        super(context);
        mBody = new FrameLayout(context);
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStateLayout(0, R.layout.layout_root_loading);
        setStateLayout(2, R.layout.layout_root_error);
        setStateLayout(3, R.layout.layout_root_empty);
    }

    public void setStateLayout(int state, @LayoutRes int layout) {
        setStateLayout(state, LayoutInflater.from(getContext()).inflate(layout, mBody, false));
    }

    /**
     * Replacing a state removes the old view first. The new view takes the current visibility, so
     * content added while the state is already 1 shows at once.
     */
    public void setStateLayout(int state, View view) {
        View old = mStateViews.get(state);
        if (old != null) {
            mBody.removeView(old);
        }
        mStateViews.put(state, view);
        // Only the error and empty views retry on tap. mListener is read at click time, so it may
        // be set after the layouts.
        if (state == 2 || state == 3) {
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick();
                }
            });
        }
        view.setVisibility(state == mState ? VISIBLE : GONE);
        mBody.addView(view);
    }

    public View getStateView(int state) {
        return mStateViews.get(state);
    }

    public void setState(int state) {
        mState = state;
        for (int i = 0; i < mStateViews.size(); i++) {
            mStateViews.valueAt(i).setVisibility(mStateViews.keyAt(i) == state ? VISIBLE : GONE);
        }
    }

    public int getState() {
        return mState;
    }

    /** A vertical bar takes its height above the states; otherwise the states run under it. */
    public void addTitle(AppToolbar toolbar, boolean show) {
        if (!show) {
            return;
        }
        // e.g. if tool_bar_height is 48 dp at density 3, both the bar height and the body's top
        // margin become 144 px.
        int barHeight = (int) getResources().getDimension(R.dimen.tool_bar_height);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        // The margin is set on the body's existing params, and a bar that is not vertical overlays
        // the top of the state views.
        if (toolbar.isVertical()) {
            ((LayoutParams) mBody.getLayoutParams()).topMargin = barHeight;
        }
    }

    /**
     * These lookups expect the state 3 and state 2 views to contain tv_empty, tv_error and
     * iv_empty; a replacement view without them makes findViewById return null.
     */
    public TextView getTvEmpty() {
        return getStateView(3).findViewById(R.id.tv_empty);
    }

    public TextView getTvError() {
        return getStateView(2).findViewById(R.id.tv_error);
    }

    public ImageView getIvEmpty() {
        return getStateView(3).findViewById(R.id.iv_empty);
    }

    public void setOnStateLayoutClickListener(OnStateLayoutClickListener listener) {
        mListener = listener;
    }
}
