/*
 * Orders camera sizes by width alone, ascending; sizes of equal width compare as equal whatever
 * their heights.
 */
package com.elvetia.camera.view;

import android.hardware.Camera;

import java.util.Comparator;

class PreviewSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return compareSizes(a, b);
    }

    public int compareSizes(Camera.Size a, Camera.Size b) {
        if(a.width == b.width)
            return 0;
        else if(a.width > b.width)
            return 1;
        else
            return -1;
    }
}
