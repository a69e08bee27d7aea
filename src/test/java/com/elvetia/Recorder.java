/*
 * A test helper that implements both checker listener interfaces and turns every callback into a
 * string in a list that tests poll. placeholderApp prepares the Robolectric application with
 * manifest meta-data and one front camera. await pumps the main looper that delivers the
 * callbacks. startTwiceWhileAnotherRuns drives a fixed order of starts and finishes across two
 * checkers.
 */
package com.elvetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.elvetia.action.FOSActionListener;
import com.elvetia.idcard.FOSIDCardListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records what a checker's listener receives, as text ("ready", "status {..}", "finish {..}"). */
public class Recorder implements FOSActionListener, FOSIDCardListener {
    /**
     * The list is not synchronized; it relies on callbacks being delivered through the main looper
     * that await idles.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * The app with obvious placeholder ELVETIA_APPID / ELVETIA_APPKEY meta-data (no real values), on a
     * device with a front camera (which never delivers frames here).
     */
    public static Application placeholderApp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("ELVETIA_APPID", "PLACEHOLDER-APP-ID");
        meta.putString("ELVETIA_APPKEY", "PLACEHOLDER-APP-KEY");
        // Writes the meta-data straight into the package manager's stored package info, so later
        // meta-data reads for this package see both keys.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 in Robolectric's camera shadow, so camera count and facing lookups
        // find one front camera.
        ShadowCamera.addCameraInfo(0, front);
        return app;
    }

    /** Runs the main looper, where callbacks arrive, until an event starts with prefix (5 s at most). */
    public boolean await(String prefix) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the roughly 5 s limit; time spent idling adds to it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans the whole list, not only the newest event, so a match recorded earlier also
            // counts.
            for (String e : events) if (e.startsWith(prefix)) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Starts one run (reported to r), starts another checker twice while it is active, ends the
     * first, then starts the other checker once more on its own.
     */
    public static void startTwiceWhileAnotherRuns(Recorder r, Runnable startFirst, Runnable finishFirst,
                                                  Runnable startOther) throws InterruptedException {
        startFirst.run();
        assertTrue(r.await("ready"));
        // Both starts come after the first run reported ready and before it is finished, so both
        // land while a run is active.
        startOther.run();
        startOther.run();
        finishFirst.run();
        assertTrue(r.await("finish"));
        // This third start follows the first run's finish event, so tests can expect only this one
        // to produce events.
        startOther.run();
    }

    public String last() {
        // Throws IndexOutOfBoundsException when nothing has been recorded.
        return events.get(events.size() - 1);
    }

    @Override public void onReady() { events.add("ready"); }
    @Override public void onStatusChanged(Map<String, Object> status) { events.add("status " + status); }
    /**
     * Records only the number of images, not their bytes.
     */
    @Override public void onCollectedImages(List<byte[]> images) { events.add("images " + images.size()); }
    @Override public void onEnd() { events.add("end"); }
    @Override public void onFinish(Map<String, Object> result) { events.add("finish " + result); }
}
