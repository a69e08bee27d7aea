/*
 * Lets the face capture drive a camera in order: start it with a callback, attach a preview
 * surface, read parameters while it is open, then stop it.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * A camera the face capture drives: open, show on a surface, read parameters, close.
 */
public interface CameraController {
    void start(Context context, StartCallback callback);

    void setPreview(SurfaceHolder holder, float distanceCallbackRatio);

    Camera.Parameters getParameters();

    boolean isOpen();

    void stop();
}
