/*
 * Runs one face liveness action on a background thread. The constructor gets a video source and a
 * face engine from the subclass. startWorking launches DetectThread, which passes each frame to
 * the engine's aliveDetect and reports a per-frame map through onFrameResult. The loop stops when
 * the action passes or fails, when the source ends, or when cancel or finishWorking flips the
 * shared volatile flags. Afterwards it may zip and upload the engine log, gathers collected images
 * on success, stops the source, releases the engine and reports a final map through onResult. A
 * static busy flag, shared by all instances, makes startWorking refuse a new run while one is in
 * progress.
 */
package com.elvetia.action.base;

import com.elvetia.action.FOSActionError;
import com.elvetia.action.FOSActionType;
import com.elvetia.action.face.FaceEngine;
import com.elvetia.action.face.FaceInfo;
import com.elvetia.action.face.Image;
import com.elvetia.action.face.LogText;
import com.elvetia.camera.view.FOSIVideoSource;
import com.elvetia.comm.net.FOSMediaType;
import com.elvetia.comm.net.FOSResponseListener;
import com.elvetia.comm.net.NetProcessor;
import com.elvetia.comm.net.mode.FOSReqEntity;
import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.comm.util.FOSAppUtil;
import com.elvetia.comm.util.FOSCommons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAction {

    /**
     * Read for "action_type" when a run starts and for "upload_log" after the loop. A missing
     * action_type leaves actionType null, and startWorking then throws at actionType.name().
     */
    private Map<String, Object> params;
    /**
     * Created through subclass factory methods inside this constructor, so those overrides run
     * before the subclass's own field initializers.
     */
    private FOSIVideoSource videoSource;
    private FaceEngine faceProcessor;
    /**
     * Set only when aliveDetect returns 0. After the loop it decides between collecting images and
     * reporting failure.
     */
    private boolean actionPassed;
    /**
     * Set on the first result of 1. Results of -3 and -4 end the run only once this is true.
     */
    private boolean actionBegun;
    private FOSActionType actionType;
    /**
     * Filled only when the action passes, then handed to onImagesCollected.
     */
    private List<Image> collectedImages = new ArrayList<>();

    /**
     * Both flags are volatile because cancel and finishWorking write them on the caller's thread
     * while DetectThread reads them once per frame.
     */
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private int frameCount = 0;
    /**
     * Static, so it is shared by every BaseAction. DetectThread clears it after cleanup.
     */
    private static volatile boolean busy = false;
    private FOSActionError error = null;
    /**
     * Passed as the first argument of getCollectedImages when the action passes.
     */
    private static int collectSize = 320;

    protected abstract FOSIVideoSource createVideoSource();

    /**
     * Called only on success, with collectedImages, just before onResult.
     */
    protected abstract void onImagesCollected(List<Image> images);

    protected abstract void onFrameResult(Map<String, Object> result);

    protected abstract FaceEngine createFaceProcessor();

    /**
     * Gets an empty map on success, or a map whose "error" key holds an FOSActionError. When no
     * worker runs, startWorking and cancel call it directly on the calling thread.
     */
    protected abstract void onResult(Map<String, Object> result);

    protected abstract void onStart();

    /**
     * Called from the finally block after the source is stopped and the engine released, even
     * after an exception, and before onResult.
     */
    protected abstract void onWorkerStopped();

    protected abstract void onStopped();


    protected BaseAction(Map<String, Object> params) {
        this.params = params;
        this.videoSource = createVideoSource();
        this.faceProcessor = createFaceProcessor();
    }

    public void startWorking() {
        FOSAWLogger.d(" startWorking()   ");
        // A second call during a run only records BUSY in error and starts nothing; no callback is
        // made on this path.
        if (busy) {
            FOSAWLogger.e(" is busy ");
            error = new FOSActionError(FOSActionError.BUSY);

        } else {
            // Set before the thread starts, and the per-run flags are reset so one run's outcome
            // does not leak into the next.
            busy = true;
            cancelled = false;
            finished = false;
            actionPassed = false;
            error = null;
            actionType = (FOSActionType) params.get("action_type");
            FOSAWLogger.d("mFOSActionType:" + actionType.name());
            // Without both a source and an engine, the failure is reported synchronously through
            // onResult and busy is released at once.
            if (videoSource != null && faceProcessor != null) {
                DetectThread detectThread = new DetectThread();
                detectThread.start();
            } else {
                FOSAWLogger.e(String.format(Locale.getDefault(), " mVideoSource: %s, mFaceProcessor: %s ",
                        videoSource, faceProcessor));
                error = new FOSActionError(FOSActionError.BUSY);
                Map<String, Object> result = new HashMap<>();
                result.put("error", error);
                onResult(result);
                busy = false;
            }

        }
    }

    /**
     * All subclass callbacks are called on this thread: onStart, onFrameResult, onWorkerStopped,
     * onImagesCollected, onResult and onStopped.
     */
    private class DetectThread extends Thread {
        /**
         * Holds the collected-image count from the last processed frame. The success branch reuses
         * it.
         */
        private int mFaceCollected;

        @Override
        public void run() {
            FOSAWLogger.d(" run() start ");
            try {
                onStart();
                // The engine is configured before the first frame: the action id, then face
                // percent bounds of 0.45 to 0.6.
                int setAliveTypeResult = faceProcessor.setAliveType(actionType.getActionID());
                int setFacePercentResult = faceProcessor.setFacePercent(.45f, .6f);
                FOSAWLogger.d("setAliveTypeResult:" + setAliveTypeResult + ",setFacePercentResult:" + setFacePercentResult);
                // cancelled and finished are also set from other threads by cancel and
                // finishWorking, and are checked once per frame.
                while (!cancelled && !finished) {
                    FOSIVideoSource.VideoFrame videoFrame = videoSource.getVideoFrame();
                    // An end frame breaks out without setting finished. The run then ends as
                    // ALIVE_ACTION_FAILED unless cancelled.
                    if (videoFrame != null && videoFrame.isEnd()) {
                        break;
                    }

                    // Null frames or frames without data are skipped uncounted, and the loop polls
                    // again straight away.
                    if (videoFrame == null || videoFrame.getVideoData() == null) {
                        continue;
                    }

                    ++frameCount;
                    Map<String, Object> frameResult = new HashMap<>();
                    FaceInfo faceInfo = new FaceInfo();
                    // Frame height times 1.5 goes in the yuvLength slot and width in the stride
                    // slot. For example, a frame 480 high gives 720.
                    int aliveDetectResult = faceProcessor.aliveDetect((int) (videoFrame.getFrameHeight() * 1.5),
                            videoFrame.getFrameWidth(),
                            videoFrame.getVideoData(),
                            videoFrame.getCameraRotation(), faceInfo);

                    mFaceCollected = faceInfo.getCollected_image_count();
                    FOSAWLogger.d(" aliveDetectResult:" + aliveDetectResult + ",mFaceCollected:" + mFaceCollected
                            + "faceInfo:" + "land_mark_count:" + faceInfo.getLand_mark_count() + ",face_status:" +
                            faceInfo.getFace_status() + "," + "face_rect:" + Arrays.toString(faceInfo.getFace_rect())
                            + ",multi_face:" + faceInfo.getMulti_face() + ",alive_action:" + faceInfo.getAlive_action());

                    int faceStatus = faceInfo.getFace_status();
                    // Code 0 passes and stops. Code 1 marks the start once. Codes -3 and -4 after
                    // the start stop with FAILED_ACTION_ERROR or ACTION_BIG; before the start they
                    // are ignored. Any other code just continues.
                    if (aliveDetectResult == 0) {
                        actionPassed = true;
                        finished = true;
                    } else if (!actionBegun && aliveDetectResult == 1) {
                        actionBegun = true;
                    } else if (aliveDetectResult == -4 || aliveDetectResult == -3) {
                        if (actionBegun) {
                            finished = true;

                            if (aliveDetectResult == -3) {
                                error = new FOSActionError(FOSActionError.FAILED_ACTION_ERROR);
                            }

                            if (aliveDetectResult == -4) {
                                error = new FOSActionError(FOSActionError.ACTION_BIG);
                            }
                        }
                    }

                    String actionText = actionType.getActionTip(faceInfo.alive_action);
                    // face_status bit flags
                    boolean faceAreaLarge = (faceStatus & 0x0008) > 0;
                    boolean faceAreaSmall = (faceStatus & 0x0010) > 0;
                    boolean faceTooDark = (faceStatus & 0x0020) > 0;
                    boolean faceTooBright = (faceStatus & 0x0040) > 0;
                    boolean isMultiFace = faceInfo.getMulti_face() > 0;

                    // action_part_result carries the raw code. action_result is true only for code
                    // 0.
                    frameResult.put("action_part_result", aliveDetectResult);
                    frameResult.put("action_begin", actionBegun);
                    frameResult.put("action_result", aliveDetectResult == 0);
                    frameResult.put("action_name", actionText);
                    frameResult.put("face_count", mFaceCollected);
                    frameResult.put("face_status", faceInfo.getFace_status());
                    frameResult.put("alive_action", faceInfo.getAlive_action());
                    frameResult.put("area_large", faceAreaLarge);
                    frameResult.put("area_small", faceAreaSmall);
                    frameResult.put("dark", faceTooDark);
                    frameResult.put("bright", faceTooBright);
                    frameResult.put("is_multi_face", isMultiFace);

                    // The face rectangle goes to the source before the subclass sees the frame
                    // result.
                    videoSource.setRectInfo(faceInfo.getFace_rect());
                    onFrameResult(frameResult);
                    // Code 2 pauses 150 ms before the next frame. An interrupt here lands in the
                    // catch below as UNKNOWN.
                    if (aliveDetectResult == 2) {
                        sleep(150);
                    }

                }

                // Logging and upload default to on when the key is absent.
                boolean log = FOSCommons.getBoolean(params, "upload_log", true);
                FOSAWLogger.d("log:" + log);
                List<Image> processedImages = null;
                if (log) {
                    // Upload the native log and processed images as a zip attachment
                    List<FOSReqEntity> logParams = new ArrayList<>();
                    LogText logText = new LogText();
                    int readLogResult = faceProcessor.readLog(logText);
                    // Processed images are fetched whenever logging is on, whatever readLog
                    // returns. The success branch below reuses them.
                    processedImages = faceProcessor.getProcessedImages(240, 50);
                    FOSAWLogger.d("getProcessedImageResult:" + (processedImages == null || processedImages.isEmpty()));
                    if (processedImages != null && !processedImages.isEmpty()) {
                        for (Image entry : processedImages) {
                            logParams.add(new FOSReqEntity("", entry.getName(), entry.getData(), ""));
                        }
                    }

                    FOSAWLogger.d("getLogTextResult:" + readLogResult);
                    // The zip holds the processed images plus the log and is sent only when
                    // readLog returns 0. Its attach name swaps ".log" for ".zip", so "run.log"
                    // becomes "run.zip". The reply is only logged.
                    if (readLogResult == 0) {

                        String attachName = logText.name.replace(".log", ".zip");
                        String url = "https://api.vendor.example/compound_auth/v3/log";

                        Map<String, Object> textParams = new HashMap<>();
                        textParams.put("app_id", "YOUR_APP_ID");
                        textParams.put("machine", FOSAppUtil.getMachineId());
                        textParams.put("attach_type", "zip");
                        textParams.put("attach_name", attachName);
                        logParams.add(new FOSReqEntity("", logText.name, logText.data, ""));
                        byte[] zipBytes = FOSAppUtil.getZipBytes(logParams);

                        List<FOSReqEntity> fileMap = new ArrayList<>();
                        fileMap.add(new FOSReqEntity("attach", attachName, zipBytes, FOSMediaType.IMAGE.name()));

                        NetProcessor netProcessor = new NetProcessor(url, textParams, null, fileMap,
                                new FOSResponseListener() {
                                    @Override
                                    public void getResult(String s) {
                                        FOSAWLogger.d("log result:" + s);
                                    }
                                });
                        netProcessor.startWork();
                    }
                }
                // On a pass, the engine's collected images replace the list. When logging produced
                // at least two processed images, the first two are appended.
                if (actionPassed) {
                    // The count from the last processed frame sets how many images are requested.
                    ArrayList<Image> images = faceProcessor.getCollectedImages(collectSize, mFaceCollected);
                    FOSAWLogger.d(" collectedImageSize:" + images.size());
                    if (!images.isEmpty()) {
                        collectedImages.clear();
                        collectedImages.addAll(images);
                        if (processedImages != null && processedImages.size() >= 2) {
                            collectedImages.add(processedImages.get(0));
                            collectedImages.add(processedImages.get(1));
                        }
                    }
                } else {
                    // An earlier -3 or -4 error is kept. Otherwise a run that ended without
                    // passing (source end, finishWorking or cancel) gets ALIVE_ACTION_FAILED.
                    if (error == null) {
                        error = new FOSActionError(FOSActionError.ALIVE_ACTION_FAILED);
                    }
                }

                // Reached only on normal completion; the exception path skips clearing buffers.
                videoSource.clearBuffers();
                FOSAWLogger.d(" total processed frames: " + frameCount);
            } catch (Exception ex) {
                ex.printStackTrace();
                FOSAWLogger.e(" Exception: " + ex.getMessage());
                error = new FOSActionError(FOSActionError.UNKNOWN);
            } finally {
                if (videoSource != null)
                    videoSource.stop();
                if (faceProcessor != null)
                    faceProcessor.release();
                onWorkerStopped();
            }
            // Cleared before the final callbacks, so startWorking called from onResult or
            // onStopped is accepted.
            busy = false;
            // In practice this needs a pass, since every other ending has set error by now.
            if (error == null && finished) {
                onImagesCollected(collectedImages);

                HashMap<String, Object> result = new HashMap<>();

                onResult(result);

            } else {
                // Cancellation replaces whatever error the run recorded.
                if (cancelled) {
                    error = new FOSActionError(FOSActionError.CANCELED);
                }

                Map<String, Object> result = new HashMap<>();
                result.put("error", error);

                onResult(result);

            }

            FOSAWLogger.d(" didStopWorking ");
            onStopped();
        }
    }


    /**
     * The loop exits after the current frame. Unless the action already passed, the run reports
     * ALIVE_ACTION_FAILED.
     */
    public void finishWorking() {
        FOSAWLogger.d(" finishWorking() ");
        finished = true;
        if (videoSource != null) {
            videoSource.finish();
        }
    }

    /**
     * While a worker runs, this only sets the flag, and the worker later reports CANCELED. When
     * idle, it releases the engine and reports CANCELED and onStopped synchronously on the
     * caller's thread.
     */
    public void cancel() {
        FOSAWLogger.d(" cancel() ");
        cancelled = true;
        if (!busy) {
            faceProcessor.release();
            error = new FOSActionError(FOSActionError.CANCELED);
            Map<String, Object> result = new HashMap<>();
            result.put("error", error);

            onResult(result);

            onStopped();
        }
    }
}
