/*
 * Drives an anonymous BaseAction whose video source and face engine come from the test, to check
 * the result reported when the engine returns null for processed images. The result passes from
 * the worker to the test thread through a blocking queue that is polled for at most 5 s.
 */
package com.elvetia.action.base;

import static org.junit.Assert.assertEquals;

import com.elvetia.action.FOSActionType;
import com.elvetia.action.face.FaceEngine;
import com.elvetia.action.face.FaceEngineWrapper;
import com.elvetia.action.face.Image;
import com.elvetia.camera.view.FOSCameraPreview;
import com.elvetia.camera.view.FOSIVideoSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActionTest {

    /** With the log upload on (the default), an engine that gives no processed images. */
    @Test
    public void noProcessedImagesStillEndsWithTheRunsOwnResult() throws Exception {
        final FOSCameraPreview source = new FOSCameraPreview(RuntimeEnvironment.getApplication(), null);
        // finish() is called before the run starts, so the action works against a source that has
        // already been finished.
        source.finish();
        final Map<String, Object> params = Collections.<String, Object>singletonMap("action_type", FOSActionType.ACTION1);
        final BlockingQueue<Map<String, Object>> results = new LinkedBlockingQueue<>();
        new BaseAction(params) {
            @Override protected FOSIVideoSource createVideoSource() { return source; }
            @Override protected FaceEngine createFaceProcessor() {
                return new FaceEngineWrapper(params) {
                    // Returning null rather than a list is the case under test.
                    @Override public ArrayList<Image> getProcessedImages(int type, long timeout) { return null; }
                };
            }
            @Override protected void onImagesCollected(List<Image> images) { }
            @Override protected void onFrameResult(Map<String, Object> result) { }
            // Only onResult records anything; the other callbacks are left empty.
            @Override protected void onResult(Map<String, Object> result) { results.add(result); }
            @Override protected void onStart() { }
            @Override protected void onWorkerStopped() { }
            @Override protected void onStopped() { }
        }.startWorking();
        // String.valueOf turns a timed-out poll into "null", so a missing result fails the
        // comparison instead of throwing.
        assertEquals("{error=动作检测失败(1015)}", String.valueOf(results.poll(5, TimeUnit.SECONDS)));
    }
}
