package com.jalnetec.copyright.android.component.photoview;

import android.graphics.RectF;

/**
 * 暴露监听 Matrix 改变的接口
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
