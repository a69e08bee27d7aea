/*
 * Shows a small tip bubble next to an anchor view, with an arrow that points at the anchor's
 * centre. The tip text goes into an inflated layout, and the popup is sized from that layout's
 * measured size. Tapping the bubble dismisses it and then forwards the click to the caller's
 * listener. While the bubble is shown it bobs up and down without stopping. After both the anchor
 * and the bubble have been laid out, autoAdjustArrowPos moves the arrow horizontally so it lines
 * up with the anchor.
 */
package com.jalnetec.copyright.android.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

public class PopHelper {

    /**
     * Short form that uses the layout for down set to true.
     */
    public static PopupWindow showTipPopupWindow(final View anchorView, String tip, final View.OnClickListener onClickListener) {
        return showTipPopupWindow(anchorView, tip, true, onClickListener);
    }

    public static PopupWindow showTipPopupWindow(final View anchorView, String tip, boolean down, final View.OnClickListener onClickListener) {
        // The down flag chooses between the two bubble layouts, which differ in arrow placement.
        View contentView = LayoutInflater.from(anchorView.getContext()).inflate(down ? R.layout.popup_tip_down : R.layout.popup_tip_up, null, false);
        // A measure spec of zero is UNSPECIFIED, so the content reports its natural size, and the
        // popup window is built with that width and height.
        contentView.measure(0, 0);
        final PopupWindow popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        TextView textView = contentView.findViewById(R.id.tip_text);
        textView.setText(tip);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the caller's listener runs, so the listener sees
                // it already closed; a null listener just dismisses.
                popupWindow.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches that fall outside the window return true and are consumed; touches
                // inside reach the content and its click listener.
                return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
            }
        });

        // Registered before showAsDropDown, so it fires on a layout pass after the popup is shown.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the arrow is adjusted once per popup, not on
                // every later layout of the anchor.
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // A second wait, this time for the bubble's own layout, so that its screen
                // position and the arrow's width are real values when the margin is computed.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        autoAdjustArrowPos(contentView, anchorView);
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });

        popupWindow.showAsDropDown(anchorView);
        setupAnimation(contentView);
        return popupWindow;
    }

    private static void setupAnimation(View contentView) {
        // Moves the content from -8 to +8 pixels on Y over 600 ms and reverses forever, so the
        // bubble bobs up and down.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(contentView, "translationY", -8, 8);
        yAnimator.setDuration(600);
        yAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yAnimator.start();
    }

    private static void autoAdjustArrowPos(View contentView, View anchorView) {

        int[] anchorXY = new int[2];

        View upArrowView = contentView.findViewById(R.id.arrow);

        int[] popXY = new int[2];
        contentView.getLocationOnScreen(popXY);
        // fall back to the visible rect when the screen location is not available
        int popLeftPos = popXY[0];
        if (popLeftPos == 0 || popXY[1] == 0) {
            Rect r = new Rect();
            contentView.getGlobalVisibleRect(r);
            popLeftPos = r.left;
        }
        anchorView.getLocationOnScreen(anchorXY);
        int anchorLeftPos = anchorXY[0];
        if (anchorLeftPos == 0 || anchorXY[1] == 0) {
            Rect r = new Rect();
            anchorView.getGlobalVisibleRect(r);
            anchorLeftPos = r.left;
        }

        // Moves the arrow's left edge so the arrow's centre sits over the anchor's centre,
        // measured from the popup's left edge; e.g. anchor left 300, popup left 200, anchor width
        // 100, arrow width 20 gives 100 + 50 - 10 = 140.
        int arrowLeftMargin = anchorLeftPos - popLeftPos + anchorView.getWidth() / 2 - upArrowView.getWidth() / 2;

        // The cast requires the arrow's parent in both tip layouts to be a LinearLayout.
        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upArrowView.getLayoutParams();
        upParams.leftMargin = arrowLeftMargin;
        // Changing the margin alone is not applied until a new layout pass, which this requests.
        upArrowView.requestLayout();
    }
}
