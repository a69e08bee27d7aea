package com.jalnetec.copyright.android.component.photoview;

/**
 * 缩放改变监听器接口
 */
public interface OnScaleChangedListener {
    /**
     * 缩放改变
     *
     * @param scaleFactor 基于原图的缩放因子
     * @param focusX      缩放焦点x
     * @param focusY      缩放焦点y
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
