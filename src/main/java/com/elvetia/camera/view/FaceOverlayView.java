/*
 * An overlay that outlines one rectangle with a green 4 px stroke. Worker threads set the
 * rectangle, and postInvalidate schedules the redraw on the UI thread. release clears both the
 * rectangle and the visibility.
 */
package com.elvetia.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Drawn over the preview: the detected face (or card) rectangle as an outline, while visible.
 */
public class FaceOverlayView extends View {
    private final Paint paint = new Paint();
    private ScaledRectF faceRect;
    private boolean faceVisible;

    public FaceOverlayView(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /**
     * Only stores the flag; the change shows on the next redraw, e.g. after refresh or
     * setFaceRect.
     */
    public void setFaceVisible(boolean faceVisible) {
        this.faceVisible = faceVisible;
    }

    /**
     * Called from the worker thread, so the redraw is posted.
     */
    public void setFaceRect(ScaledRectF faceRect) {
        this.faceRect = faceRect;
        postInvalidate();
    }

    public void refresh() {
        postInvalidate();
    }

    public void release() {
        faceRect = null;
        faceVisible = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The field is read into a local once, so a worker changing faceRect mid-draw cannot make
        // the null check and the draw see different values.
        ScaledRectF rect = faceRect;
        if (faceVisible && rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}
