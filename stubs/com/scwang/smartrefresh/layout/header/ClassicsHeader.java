// Stand-in for SmartRefreshLayout, which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The line shown at the top while refreshing: a progress drawable and a title. It has no arrow and
 * no last-update time, so their setters change nothing.
 */
public class ClassicsHeader extends TextView {

    /**
     * Starts at 0, so the header hides as soon as the refresh ends unless this is set; the
     * library's default is 500 milliseconds.
     */
    private int mFinishDuration;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, dp(12), 0, dp(12));
        setText("正在刷新...");
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Ignored here; in the library it chooses how the header moves while pulled.
     */
    public void setSpinnerStyle(SpinnerStyle style) {
    }

    public void setDrawableArrowSize(float dp) {
    }

    public void setDrawableMarginRight(float dp) {
        setCompoundDrawablePadding(dp(dp));
    }

    public void setProgressDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setDrawableProgressSize(float dp) {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, dp(dp), dp(dp));
            setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setEnableLastTime(boolean enable) {
    }

    public void setTextSizeTime(float sp) {
    }

    public void setTextSizeTitle(float sp) {
        setTextSize(sp);
    }

    public void setTextTimeMarginTop(float dp) {
    }

    /**
     * How long the header stays after the refresh has finished, in milliseconds.
     */
    public void setFinishDuration(int millis) {
        mFinishDuration = millis;
    }

    public int getFinishDuration() {
        return mFinishDuration;
    }
}
