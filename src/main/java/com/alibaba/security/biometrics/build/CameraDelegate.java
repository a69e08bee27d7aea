/*
 * Forwards every camera call to a replaceable CameraController held in the public delegate field,
 * so callers can hold this object before the real controller is set or after it is swapped. With
 * no delegate set, each call does nothing or returns null or false. start and setPreview also
 * catch any Throwable from the delegate and only print it, while stop, isOpen and getParameters
 * let failures propagate.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraDelegate implements CameraController {

    @Override
    public void start(Context context, StartCallback callback) {
        try {
            if(this.delegate != null) {
                this.delegate.start(context, callback);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public CameraController delegate;

    @Override
    public void setPreview(SurfaceHolder holder, float distanceCallbackRatio) {
        try {
            if(this.delegate != null) {
                this.delegate.setPreview(holder, distanceCallbackRatio);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public Camera.Parameters getParameters() {
        return this.delegate != null ? this.delegate.getParameters() : null;
    }


    @Override
    public boolean isOpen() {
        return this.delegate != null && this.delegate.isOpen();
    }

    @Override
    public void stop() {
        if(this.delegate != null) {
            this.delegate.stop();
        }
    }

}
