package com.jalnetec.copyright.android.component.photoview;

import android.view.MotionEvent;

/**
 * Mirrors the onFling signature of GestureDetector. The boolean reports whether the fling was
 * handled.
 */
public interface OnSingleFlingListener {
    /**
     * 快速滑动事件接口
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     * @param velocityY The velocity of this fling measured in pixels per second
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
