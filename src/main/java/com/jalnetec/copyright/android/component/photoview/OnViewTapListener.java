package com.jalnetec.copyright.android.component.photoview;

import android.view.View;

/**
 * Takes any View, not only ImageView. Its x and y are not documented as fractions of the Drawable
 * the way OnPhotoTapListener's are.
 */
public interface OnViewTapListener {

    /**
     * 点击view事件接口
     *
     * @param view View
     * @param x    x
     * @param y    y
     */
    void onViewTap(View view, float x, float y);
}
