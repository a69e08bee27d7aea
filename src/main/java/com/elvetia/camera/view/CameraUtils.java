/*
 * Static helpers used while configuring the camera preview. They turn a display rotation into
 * degrees and derive the display and frame orientation from a camera's mounting and facing. They
 * also tell whether the surface sides must be swapped, and pick the supported preview size that
 * best fits a target.
 */
package com.elvetia.camera.view;

import android.hardware.Camera;
import android.view.Surface;

import com.elvetia.comm.util.FOSAWLogger;

import java.util.Collections;
import java.util.List;

class CameraUtils {
    /**
     * Any value other than ROTATION_90, 180 or 270, including ROTATION_0, gives 0.
     */
    static int rotationToDegrees(int rotation) {
        int degrees = 0;
        switch (rotation) {

            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * For a front camera the sum is taken from 360. Example: front, orientation 270, degrees 0
     * gives 90; back, orientation 90, degrees 270 gives (90-270+360)%360 = 180.
     */
    static int getDisplayOrientation(Camera.CameraInfo cameraInfo, int degrees) {
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            return ((360 - (cameraInfo.orientation + degrees) % 360) % 360);
        }
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    /**
     * This differs from getDisplayOrientation only for front cameras, where the sum is not taken
     * from 360: orientation 270 with degrees 0 gives 270 here but 90 there.
     */
    static int getPreviewOrientation(Camera.CameraInfo cameraInfo, int degrees) {
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            return ((cameraInfo.orientation + degrees) % 360);
        }
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }


    /**
     * True for ROTATION_0 and ROTATION_180; any other value, unknown ones included, gives false.
     */
    static boolean shouldExchange(int rotation) {
        boolean exchange = true;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                exchange = true;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                exchange = false;
        }
        return exchange;
    }

    /**
     * Sorts the caller's list in place by width, then keeps the first size within 0.1 of w/h whose
     * height is closest to h, so ties go to the narrowest. Example: for 1920x1080, 1440x1080
     * (ratio 1.33) is skipped and 1920x1080 beats 1280x720. Null or empty input gives null.
     */
    static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        PreviewSizeComparator previewSizeComparator = new PreviewSizeComparator();
        FOSAWLogger.d(" getOptimalPreviewSize() ");
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find a size that matches aspect ratio and size
        Collections.sort(sizes, previewSizeComparator);
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // With no ratio match, the closest height wins and the width closest to w breaks ties.
            double delta = Double.MAX_VALUE;
            double sizeDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < delta) {
                    optimalSize = size;
                    delta = Math.abs(size.height - targetHeight);
                    sizeDiff = Math.abs(size.width - w);
                } else if (Math.abs(size.height - targetHeight) == delta &&
                        Math.abs(size.width - w) < sizeDiff) {
                    optimalSize = size;
                    sizeDiff = Math.abs(size.width - w);
                }
            }
        }
        return optimalSize;
    }
}
