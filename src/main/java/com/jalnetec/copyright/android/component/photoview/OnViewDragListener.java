package com.jalnetec.copyright.android.component.photoview;

/**
 * Same shape as OnGestureListener.onDrag, but public, so code outside the package can listen.
 */
public interface OnViewDragListener {

    /**
     * 拖动view事件接口
     *
     * @param dx dx
     * @param dy dy
     */
    void onDrag(float dx, float dy);
}
