/*
 * Runs card detection on a background thread. Frames are pulled from a video source; the first
 * sized frame configures the detection frame, and later frames go to the card engine, where each
 * new positive result captures one image. Subclasses supply the video source and the engine, and
 * receive hooks for start, per-frame results, collected images, the final result, stop and finish.
 * The detection type in params under "detType" decides when the run completes. A static busy flag
 * allows only one workflow to run at a time across all instances.
 */
package com.elvetia.idcard.flow;

import com.elvetia.camera.view.FOSIVideoSource;
import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.idcard.FOSIDCardDetType;
import com.elvetia.idcard.FOSIDCardError;
import com.elvetia.idcard.engine.CardEngine;
import com.elvetia.idcard.engine.FaceInfo;
import com.elvetia.idcard.engine.IDCardInfo;
import com.elvetia.idcard.engine.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class DetectionWorkflow {
    private Map<String, Object> params;

    private FOSIVideoSource videoSource;
    private CardEngine cardProcessor;

    private boolean resultReady;//是否准备好了反馈给客户

    private FOSIDCardDetType detectType;

    /**
     * Images are added in the order their results first appear. NORMAL runs reorder the first two
     * at the end.
     */
    private List<Image> images = new ArrayList<>();
    private volatile boolean cancelled = false;
    private volatile boolean finishRequested = false;
    /**
     * Never reset, so the logged total covers every run of this instance.
     */
    private int frameCount = 0;

    private FOSIDCardError error = null;

    /**
     * Concatenated decimal text of each distinct positive result that yielded an image, for
     * example "21" after result 2 then 1. The completion checks search this text.
     */
    private StringBuffer detectResults = new StringBuffer();
    /**
     * Set once per instance and not cleared by startWorking, so only the first sized frame of the
     * first run configures the engine frame.
     */
    private boolean frameResultSet = false;
    private int previewWidth;
    private int previewHeight;

    /**
     * Static, so it is shared by every workflow in the process. The detect thread clears it after
     * stopping, and startWorking clears it directly when startup fails.
     */
    private static volatile boolean busy = false;

    /**
     * The factory methods run before the subclass constructor body, so they must not depend on
     * subclass fields. A missing "detType" entry leaves detectType null; the switch in the loop
     * then throws NullPointerException, and the run ends with DET_FAILED.
     */
    protected DetectionWorkflow(Map<String, Object> params) {
        this.params = params;
        videoSource = createVideoSource();
        cardProcessor = createCardProcessor();
        detectType = (FOSIDCardDetType) params.get("detType");
    }

    protected abstract FOSIVideoSource createVideoSource();

    protected abstract void onImagesCollected(List<Image> imageList);

    protected abstract void onFrameDetected(Map<String, Object> result);

    protected abstract CardEngine createCardProcessor();

    protected abstract void onResult(Map<String, Object> result);

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void onFinish();

    /**
     * When busy, it only records the error: no callback fires and no thread starts. Otherwise it
     * resets per-run state first. A missing source or engine is then reported through onResult, on
     * the caller's thread, with the BUSY error.
     */
    public void startWorking() {
        FOSAWLogger.d(" startWorking()   ");
        if (busy) {
            FOSAWLogger.e(" is busy ");
            error = new FOSIDCardError(FOSIDCardError.BUSY);
            return;
        }
        busy = true;
        cancelled = false;
        finishRequested = false;
        resultReady = false;
        error = null;
        detectResults.setLength(0);
        images.clear();
        if (videoSource == null || cardProcessor == null) {
            FOSAWLogger.e(String.format(Locale.getDefault(), " mVideoSource: %s, mIDCardProcessor: %s ", videoSource, cardProcessor));
            error = new FOSIDCardError(FOSIDCardError.BUSY);
            Map<String, Object> result = new HashMap<>();
            result.put("error", error);
            onResult(result);
            busy = false;
            return;
        }
        // From here on busy stays set until the detect thread ends.
        new DetectThread().start();
    }

    /**
     * The flag is checked at the top of each loop pass, so the frame in progress still completes.
     * Ending without a ready result still yields DET_FAILED.
     */
    public void finishWorking() {
        FOSAWLogger.d(" finishWorking() ");
        finishRequested = true;
        if (videoSource != null) {
            videoSource.finish();
        }
    }

    /**
     * Only sets the flag, which the loop sees at its next check. The final result reports CANCELED
     * unless a result was already ready.
     */
    public void cancel() {
        FOSAWLogger.d(" cancel() ");
        cancelled = true;
    }

    /**
     * Owns the whole run: the detect loop, stopping the source in finally, and then delivering the
     * result.
     */
    private class DetectThread extends Thread {
        private int landMarkCount;

        @Override
        public void run() {
            FOSAWLogger.d(" run() start ");

            try {
                onStart();

                while (!cancelled && !finishRequested) { // 未取消且未结束时持续检测
                    // A null frame is skipped and the loop polls again. An end frame stops the
                    // loop without setting finishRequested.
                    FOSIVideoSource.VideoFrame frame = videoSource.getVideoFrame();
                    if (frame != null && frame.isEnd()) {   // 全部完成了
                        break;
                    }
                    if (frame != null && frame.getVideoData() != null) {
                        frameCount++;
                        previewWidth = frame.getFrameWidth();
                        previewHeight = frame.getFrameHeight();
                        // For a 640x480 preview the frame is set to 20, 160, 460 and 293, the last
                        // being integer (440*2)/3. The configuring frame itself is not detected.
                        if (!frameResultSet
                                && previewWidth != 0
                                && previewHeight != 0) {
                            FOSAWLogger.d("cameraPreviewWidth:" + previewWidth + ",cameraPreviewHeight:" + previewHeight);
                            int frameResult = cardProcessor.setFrame(20.0F,
                                    previewWidth / 4.0F,
                                    previewHeight - 20,
                                    (previewHeight - 40) * 2 / 3);
                            FOSAWLogger.d("setFrameResult:" + frameResult);
                            frameResultSet = true;
                            continue;
                        }

                        Map<String, Object> detectDataMap = new HashMap<>();

                        IDCardInfo cardInfo = new IDCardInfo();
                        // The height passed is 1.5 times the frame height, truncated: 480 gives
                        // 720.
                        int detectResult = cardProcessor.detect((int) (frame.getFrameHeight() * 1.5), frame.getFrameWidth(), frame.getVideoData(), frame.getCameraRotation(), cardInfo);

                        landMarkCount = cardInfo.getLand_mark_count();
                        FOSAWLogger.d(" detectResult:" + detectResult + ",mLand_mark_count:" + landMarkCount + "cardInfo:land_mark_count:" + cardInfo.land_mark_count + ",card_rect:" + Arrays.toString(cardInfo.card_rect));
                        // Only the first occurrence of each result value captures an image. A result
                        // is recorded only with its image, when getImage returns zero or more, so a
                        // failed fetch is tried again on a later frame with that result.
                        if (detectResult > 0 && !detectResults.toString().contains("" + detectResult)) {
                            Image image = new Image();
                            int size = cardProcessor.getImage(image);
                            FOSAWLogger.d("getImageResult:" + size);
                            if (size >= 0) {
                                detectResults.append("" + detectResult);
                                images.add(image);
                            }
                        }

                        // Meeting the condition sets both flags, so the loop ends after this
                        // frame's callbacks. NORMAL needs two result characters, the emblem side
                        // result 2, and the person side result 1.
                        switch (detectType){
                            case NORMAL:
                                if(detectResults.length()>=2){
                                    resultReady=true;
                                    finishRequested = true;
                                }
                                break;
                            case NATIONAL_EMBLEM_SIDE://国徽面
                                if(detectResults.toString().contains("2")){
                                    resultReady=true;
                                    finishRequested = true;
                                }
                                break;
                            case PERSON_SIDE://人像面
                                if(detectResults.toString().contains("1")){
                                    resultReady=true;
                                    finishRequested = true;
                                }
                                break;
                        }

                        detectDataMap.put("detect_result", detectResult);

                        // The card rectangle reaches the video source through a FaceInfo that
                        // shares the same array.
                        FaceInfo faceInfo = new FaceInfo();
                        faceInfo.setFace_rect(cardInfo.card_rect);
                        videoSource.setRectInfo(faceInfo.getFace_rect());
                        // Called for every detected frame, with the raw result under
                        // detect_result, including zero or negative values.
                        onFrameDetected(detectDataMap);
                    }
                }

                // Any loop exit without a ready result becomes DET_FAILED here, whether it came
                // from an end frame, finishWorking or cancel.
                if (!resultReady) {
                    if (error == null) {
                        error = new FOSIDCardError(FOSIDCardError.DET_FAILED);
                    }
                }

                videoSource.clearBuffers();

                FOSAWLogger.d(" total processed frames: " + frameCount);
            } catch (Exception e) {
                e.printStackTrace();
                FOSAWLogger.e(" Exception: " + e.getMessage());
                error = new FOSIDCardError(FOSIDCardError.DET_FAILED);
            } finally {
                if (videoSource != null) {
                    videoSource.stop();
                }
                onStop();
            }
            // Cleared before the result callbacks, so a callback may start a new run.
            busy = false;

            // A missing ready result always sets an error, so this branch runs only after the
            // completion condition was met.
            if (error == null && finishRequested) {
                // With results 2 then 1 the text is "21" and indexOf("1") is 1, so the two images
                // swap to put the result-1 image first.
                if(detectType==FOSIDCardDetType.NORMAL && detectResults.indexOf("1")!=0){
                    //第一个不是头像面，则需要交换
                    Collections.swap(images,0,1);
                }
                onImagesCollected(images);
                Map<String, Object> result = new HashMap<>();
                // Success is signalled by a map without an error entry.
                onResult(result);
            } else {
                // A cancel replaces whatever error was recorded.
                if (cancelled) {
                    error = new FOSIDCardError(FOSIDCardError.CANCELED);
                }
                Map<String, Object> result = new HashMap<>();
                result.put("error", error);
                onResult(result);
            }
            FOSAWLogger.d(" didStopWorking ");
            onFinish();
        }
    }
}
