package com.jalnetec.copyright.android.component.photoview;

/**
 * Package-private, so only photoview code can implement or call it. The dx, dy and scaleFactor
 * values are increments, not totals.
 */
interface OnGestureListener {

    /**
     * 拖动
     *
     * @param dx 相对上次的x移动量
     * @param dy 相对上次的y移动量
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动
     *
     * @param startX    起始x
     * @param startY    起始y
     * @param velocityX x速度
     * @param velocityY y速度
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放
     *
     * @param scaleFactor 放大因子（在原基础上）
     * @param focusX      焦点x
     * @param focusY      焦点y
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
