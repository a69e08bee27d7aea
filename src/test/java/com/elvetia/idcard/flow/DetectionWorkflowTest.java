/*
 * Runs a DetectionWorkflow with a scripted video source and card engine to check that a side whose
 * image fetch fails is detected again. Four frames are queued. Each detect call takes the next
 * value of results and each getImage call the next value of sizes, so the script fixes the order
 * of calls the workflow must make. The test waits up to 5 s on a latch counted down in onFinish,
 * then expects one onImagesCollected call with two images.
 */
package com.elvetia.idcard.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvetia.camera.view.FOSIVideoSource;
import com.elvetia.idcard.FOSIDCardDetType;
import com.elvetia.idcard.engine.CardEngine;
import com.elvetia.idcard.engine.IDCardInfo;
import com.elvetia.idcard.engine.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetectionWorkflowTest {

    /** Both sides found, the first fetch of the emblem side's image failing: the run still ends with both images. */
    @Test
    public void aSideWhoseImageFetchFailsIsDetectedAgain() throws Exception {
        final ArrayDeque<FOSIVideoSource.VideoFrame> frames = new ArrayDeque<>();
        // Four identical 480x640 frames with one byte of data each; the data is never inspected,
        // because detect is scripted.
        for (int i = 0; i < 4; i++) frames.add(new FOSIVideoSource.VideoFrame(480, 640, 0, 0f, new byte[1], false));
        // detect answers 2, 2, then 1, and getImage answers -1, 0, 0; a fourth call to either
        // iterator would throw NoSuchElementException.
        final Iterator<Integer> results = Arrays.asList(2, 2, 1).iterator(), sizes = Arrays.asList(-1, 0, 0).iterator();
        final List<Integer> collected = new ArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        DetectionWorkflow workflow = new DetectionWorkflow(Collections.<String, Object>singletonMap("detType", FOSIDCardDetType.NORMAL)) {
            @Override protected FOSIVideoSource createVideoSource() {
                return new FOSIVideoSource() {
                    @Override public void start() { }
                    @Override public void stop() { }
                    @Override public void finish() { }
                    @Override public void clearBuffers() { }
                    // poll returns null once the four frames are used up.
                    @Override public synchronized VideoFrame getVideoFrame() { return frames.poll(); }
                    @Override public void setRectInfo(float[] rects) { }
                };
            }
            @Override protected CardEngine createCardProcessor() {
                return new CardEngine() {
                    @Override public int setFrame(float left, float top, float right, float bottom) { return 0; }
                    // Ignores the frame and returns the next scripted result.
                    @Override public int detect(int h, int w, byte[] data, int rotation, IDCardInfo info) { return results.next(); }
                    // The first fetch returns -1, the failure the test is about; the next two
                    // return 0.
                    @Override public int getImage(Image image) { return sizes.next(); }
                    @Override public String initialize() { return "{\"code\":0}"; }
                };
            }
            @Override protected void onImagesCollected(List<Image> images) { collected.add(images.size()); }
            @Override protected void onFrameDetected(Map<String, Object> result) { }
            @Override protected void onResult(Map<String, Object> result) { }
            @Override protected void onStart() { }
            @Override protected void onStop() { }
            @Override protected void onFinish() { finished.countDown(); }
        };
        workflow.startWorking();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Exactly one collection, holding two images.
        assertEquals(Collections.singletonList(2), collected);
    }
}
