/*
 * Robolectric tests of how FOSCameraPreview sets itself up. Surface size events are emitted
 * through the view's fake surface holder, and the resulting layout params are compared as "WxH".
 * Each test gets a fresh preview on placeholderApp's application, which registers a front camera.
 * AsyncTask work runs synchronously, so the camera opens during start().
 */
package com.elvetia.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Surface;
import android.widget.FrameLayout;

import com.elvetia.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class FOSCameraPreviewTest {
    private final FOSCameraPreview preview = new FOSCameraPreview(Recorder.placeholderApp(), null);
    /**
     * The fake holder belongs to this preview's shadow; events emitted on it reach the preview's
     * SurfaceHolder callbacks.
     */
    private final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();

    @Before
    public void openCamerasAtOnce() {
        // An executor of Runnable::run makes AsyncTask background work run on the calling thread
        // at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start() {
        preview.start();
        // Idling applies work posted back to the main looper before any surface event is emitted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSize(int width, int height) {
        assertEquals(width + "x" + height, preview.getLayoutParams().width + "x" + preview.getLayoutParams().height);
    }

    @Test
    public void aCameraOpenedBeforeTheSurfaceHasASizeIsSetUpWhenItGetsOne() {
        start();
        // The size arrives only after the camera is open: 480 wide by 640 high, a portrait
        // surface.
        holder.emitSurfaceChanged(0, 480, 640);
        assertSize(480, 640);
    }

    @Test
    public void inLandscapeTheViewHasTheFramesShape() {
        // With the display rotated 90 degrees, the expected size is 640x480, the frame's landscape
        // shape.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        start();
        holder.emitSurfaceChanged(0, 640, 480);
        assertSize(640, 480);
    }

    @Test
    public void aPreviewStartedAgainAfterItsSurfaceWentAwayIsSetUpAgain() {
        start();
        holder.emitSurfaceChanged(0, 480, 640);
        preview.surfaceDestroyed(holder);
        start();
        // After surfaceDestroyed and a new start(), the preview must be registered on the holder's
        // callbacks again.
        assertTrue(holder.getCallbacks().contains(preview));
    }

    @Test
    public void hiddenFaceObjectsLeaveTheScreen() {
        FrameLayout parent = new FrameLayout(preview.getContext());
        parent.addView(preview);
        preview.showFaceObjects(true);
        preview.showFaceObjects(false);
        // Hiding removes the face-object view from the parent and leaves only the preview; showing
        // again adds it back, for a count of 2.
        assertEquals(1, parent.getChildCount());
        preview.showFaceObjects(true);
        assertEquals(2, parent.getChildCount());
    }
}
