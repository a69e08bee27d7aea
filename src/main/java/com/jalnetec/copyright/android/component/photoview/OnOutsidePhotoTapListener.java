package com.jalnetec.copyright.android.component.photoview;

import android.widget.ImageView;

/**
 * Receives only the view, with no tap coordinates, unlike OnPhotoTapListener.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * 点击 photo 外
     *
     * @param imageView ImageView
     */
    void onOutsidePhotoTap(ImageView imageView);
}
