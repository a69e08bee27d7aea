/*
 * Drives one ID card capture. prepare reads the secret key and the manifest app id and key, builds
 * a native engine and a DetectionWorkflow over the camera preview, and returns the engine's init
 * result. startWorking runs the workflow, whose callbacks keep the image bytes, forward frame
 * status and store the local result. On finish, the checker either reports the local result or
 * uploads the images and reports the server answer. Every listener event goes through a
 * main-looper Handler, and prepare must come before startWorking; otherwise a NOT_PREPARED error
 * is finished at once.
 */
package com.elvetia.idcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.elvetia.camera.view.FOSCameraPreview;
import com.elvetia.camera.view.FOSIVideoSource;
import com.elvetia.comm.net.FOSResponseListener;
import com.elvetia.comm.net.NetProcessor;
import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.comm.util.FOSAppUtil;
import com.elvetia.comm.util.FOSCommons;
import com.elvetia.idcard.engine.CardEngine;
import com.elvetia.idcard.engine.Image;
import com.elvetia.idcard.engine.NativeCardEngine;
import com.elvetia.idcard.flow.DetectionWorkflow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FOSIDCardChecker {

    private Context context;
    private Map<String, String> headers;
    private Map<String, Object> options;
    private FOSIDCardDetType detectType;
    private Map<String, Object> requestParams;
    /**
     * Holds the current result map. The workflow's onResult and startWorking's not-prepared path
     * replace it, and the upload callback clears and refills it in place.
     */
    private Map<String, Object> result = new HashMap<>();
    private FOSCameraPreview cameraPreview;
    private FOSIVideoSource videoSource;
    private DetectionWorkflow detector;//校验总管理类
    /**
     * Raw bytes of the last collected images, filled by onImagesCollected and read by
     * uploadImages.
     */
    private List<byte[]> images = new ArrayList<>();
    private CardEngine engine;
    /**
     * Set true by cancel, finishWorking and the workflow's onFinish; set false by the constructor
     * and startWorking.
     */
    private boolean finished;

    private CallbackHandler callbackHandler;

    private String appId;
    private String appKey;

    public FOSIDCardChecker(Context context, FOSCameraPreview cameraPreview, Map<String, Object> options) {
        FOSAWLogger.d("FOSIDCardChecker");
        this.context = context;
        finished = false;
        this.options = options;
        requestParams = new HashMap<>();
        headers = new HashMap<>();
        this.cameraPreview = cameraPreview;
        this.callbackHandler = new CallbackHandler(this);
        // The cast throws ClassCastException if the detType entry holds another type, and options
        // must not be null.
        detectType = (FOSIDCardDetType) options.get(FOSIDCardKeys.DET_TYPE);
        if (detectType== null){//没传检测类型
            detectType = FOSIDCardDetType.NORMAL;
        }
    }

    /**
     * Turns events into messages on the main looper, so listener methods run on the main thread:
     * what 1 is ready, 2 status, 3 end, 4 finish and 5 images. It holds the checker weakly, so
     * once the checker is collected, pending messages are dropped.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<FOSIDCardChecker> checkerRef;
        private FOSIDCardListener listener;
        private boolean paused = false;

        CallbackHandler(FOSIDCardChecker checker) {
            super(Looper.getMainLooper());
            checkerRef = new WeakReference<>(checker);
        }

        void sendReady() {
            Message.obtain(this, 1).sendToTarget();
        }

        void setListener(FOSIDCardListener listener) {
            this.listener = listener;
        }

        void sendImages(List<byte[]> images) {
            Message.obtain(this, 5, images).sendToTarget();
        }

        void sendStatus(Map<String, Object> status) {
            Message.obtain(this, 2, status).sendToTarget();
        }

        void sendEnd() {
            Message.obtain(this, 3).sendToTarget();
        }

        void sendFinish(Map<String, Object> result) {
            Message.obtain(this, 4, result).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            FOSIDCardChecker checker = checkerRef.get();

            // While paused, only end and finish messages get through and all others are discarded.
            boolean ignore = paused && msg.what != 3 && msg.what != 4;

            if (checker == null || ignore) {
                return;
            }

            // With no listener set, messages are discarded rather than queued, so a listener set
            // late misses earlier events.
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    listener.onStatusChanged((Map<String, Object>) msg.obj);
                    break;
                case 1:
                    listener.onReady();
                    break;
                case 3:
                    listener.onEnd();
                    break;
                case 4:
                    listener.onFinish((Map<String, Object>) msg.obj);
                    break;
                case 5:
                    listener.onCollectedImages((List<byte[]>) msg.obj);
            }
        }
    }


    private Object checkInitResult() {
        Object error = null;
        try {
            String initResult = engine.initialize();
            FOSAWLogger.d("initResult:" + initResult);

            JSONObject object = new JSONObject(initResult);
            // A missing or non-numeric code defaults to -1 and counts as failure; only a code of 0
            // gives a null result.
            int code = object.optInt("code", -1);
            if (code != 0) {
                error = new FOSIDCardError(FOSIDCardError.SDK_CHECK_FAIL, object.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.e(e.getMessage());
            error = new FOSIDCardError(FOSIDCardError.SDK_CHECK_FAIL);
        }
        return error;
    }


    private void initializeFaceDetection() {
        FOSAWLogger.d(" initializeFaceDetection() ");

        // The camera preview itself is the video source, and it is started here during prepare,
        // before the workflow runs.
        videoSource = cameraPreview;

        videoSource.start();

        detector = new DetectionWorkflow(options) {

            @Override
            protected FOSIVideoSource createVideoSource() {
                return videoSource;
            }

            @Override
            protected void onImagesCollected(List<Image> imgs) {
                FOSAWLogger.d(" onCollectImages ");
                // The same list is reused for the upload. The listener gets a copy, so a later
                // collection does not change what it already holds.
                images.clear();
                for (Image image : imgs) {
                    images.add(image.getData());
                }
                callbackHandler.sendImages(new ArrayList<>(images));
            }

            @Override
            protected void onFrameDetected(Map<String, Object> status) {
                FOSAWLogger.d(" onNewFaceStatus ");
                callbackHandler.sendStatus(status);
            }

            @Override
            protected CardEngine createCardProcessor() {//验证工具类
                return engine;
            }

            @Override
            protected void onResult(Map<String, Object> result) {
                FOSAWLogger.d(" onResult ");
                // Replaces the field with the workflow's map; onFinish reads whatever map this
                // stored.
                FOSIDCardChecker.this.result = result;
            }

            @Override
            protected void onStart() {
                FOSAWLogger.d(" didStartWorking ");
                callbackHandler.sendReady();
            }

            @Override
            protected void onStop() {
                FOSAWLogger.d(" willStopWorking ");
                callbackHandler.sendEnd();
            }

            @Override
            protected void onFinish() {
                finished = true;
                FOSAWLogger.d(" didStopWorking ");
                // With no ERROR entry, the checkOffline option decides: true reports the local
                // result as it is, while false uploads the images, and the listener hears only
                // after the server replies.
                FOSIDCardError error = (FOSIDCardError) result.get(FOSIDCardKeys.ERROR);
                if (error != null) {//本地检测出错就直接结束，不用上传
                    callbackHandler.sendFinish(result);
                } else if (FOSCommons.getBoolean(options, "checkOffline", false)) {//不用验证一致性
                    callbackHandler.sendFinish(result);
                } else {
                    uploadImages();
                }
            }
        };
    }

    /**
     * Two images are sent as image and image_other. Any other count sends only the first, so the
     * list must hold at least one entry. Each upload starts from an empty request.
     */
    private void uploadImages() {
        requestParams.clear();
        if (images.size() == 2) {
            // Base64.DEFAULT breaks its output into lines; the regex removes those breaks and
            // other whitespace so each value is one continuous string.
            String base64Str = Base64.encodeToString(images.get(0), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
            requestParams.put("image", base64Str);

            String base64Str2 = Base64.encodeToString(images.get(1), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
            requestParams.put("image_other", base64Str2);

        } else {
            String base64Str = Base64.encodeToString(images.get(0), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
            requestParams.put("image", base64Str);
        }

        // These fixed fields go with every upload.
        requestParams.put("image_type", "jpg");
        requestParams.put("card_type", "101");
        // The server_url option replaces the default base, and authIdCard is appended directly, so
        // a custom base needs its trailing slash.
        String url = FOSCommons.getString(options, "server_url", "https://developer.vendor.example/developer/auth/")
                + "authIdCard";

        NetProcessor netProcessor = new NetProcessor(url, requestParams, headers, null, new FOSResponseListener() {
            @Override
            public void getResult(String result) {
                // Clears the map in place, so the workflow's local result is dropped and the same
                // map object now holds only the server outcome.
                FOSIDCardChecker.this.result.clear();
                if (TextUtils.isEmpty(result)) {
                    FOSIDCardChecker.this.result.put("error", new FOSIDCardError(FOSIDCardError.DET_FAILED));
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // optString turns a numeric 0 into "0", so both 0 and "0" count as
                        // success, while a missing code gives "" and fails.
                        if (!"0".equals(json.optString("code"))) {
                            // getString throws when msg is absent; the catch then records
                            // DET_FAILED without a server message.
                            FOSIDCardChecker.this.result.put("error", new FOSIDCardError(FOSIDCardError.DET_FAILED, json.getString("msg")));
                        } else {
                            // On success the raw response text, not parsed JSON, is stored under
                            // detect_result.
                            FOSIDCardChecker.this.result.put(FOSIDCardKeys.DET_RESULT, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FOSIDCardChecker.this.result.put("error", new FOSIDCardError(FOSIDCardError.DET_FAILED));
                    }
                }
                callbackHandler.sendFinish(FOSIDCardChecker.this.result);
            }
        });
        netProcessor.startWork();
    }

    public void cancel() {
        FOSAWLogger.d(" cancel() ");
        // The checker is marked finished even if it was never prepared; only an existing detector
        // is told to cancel.
        finished = true;
        if (detector != null) {
            detector.cancel();
        }
    }

    public void finishWorking() {
        finished = true;
        FOSAWLogger.d(" finishWorking() ");
        if (detector != null) {
            detector.finishWorking();
        }
    }

    public String getVersion() {
        // The version is a fixed string here, not read from the engine.
        FOSAWLogger.d("getVersion | libVersion:1.0.0");
        return "1.0.0";
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns null on success, otherwise a FOSIDCardError. Checks run in order: context, secret
     * key, then ELVETIA_APPID and ELVETIA_APPKEY from manifest meta-data. It writes context and
     * LicenseSecret into the caller's options map.
     */
    public Object prepare() {
        FOSAWLogger.d(" prepare()");
        String key = FOSCommons.getString(options, FOSIDCardKeys.SECRET_KEY, "");
        if (context == null) {
            return new FOSIDCardError(FOSIDCardError.WRONG_ARGS, "context");
        }
        if (TextUtils.isEmpty(key)) {
            return new FOSIDCardError(FOSIDCardError.WRONG_ARGS, "校验Key未设置");
        }

        appId = FOSAppUtil.getAppMetaDataByKey(context, "ELVETIA_APPID");
        if (TextUtils.isEmpty(appId)) {
            return new FOSIDCardError(FOSIDCardError.WRONG_ARGS, "请在AndroidManifest.xml中配置FOSAFER_APPID");
        }
        appKey = FOSAppUtil.getAppMetaDataByKey(context, "ELVETIA_APPKEY");
        if (TextUtils.isEmpty(appKey)) {
            return new FOSIDCardError(FOSIDCardError.WRONG_ARGS, "请在AndroidManifest.xml中配置FOS_APPKEY");
        }

        // The Authorization header is built once here and sent with every later upload.
        headers.put("Authorization", FOSCommons.getHeader(appId, appKey));

        // Written into the caller's options map so the engine built from the same map receives the
        // context and the key.
        options.put("context", context);
        options.put("LicenseSecret", key);
        engine = new NativeCardEngine(options);
        // The workflow is built and the camera started before the engine's init result is known,
        // so the camera runs even when prepare returns an error.
        initializeFaceDetection();

        //初始化结果处理
        return checkInitResult();
    }

    public void setIDCardListener(FOSIDCardListener listener) {
        if (callbackHandler != null) {
            callbackHandler.setListener(listener);
        } else {
            FOSAWLogger.e("mCallbackHandler is null");
        }
    }

    public void startWorking() {
        FOSAWLogger.d(" startWorking() ");
        // Clears the flag so a new run is not reported as finished from the previous one.
        finished = false;
        if (detector != null) {
            detector.startWorking();
        } else {
            FOSIDCardError error = new FOSIDCardError(FOSIDCardError.NOT_PREPARED);
            // A fresh map leaves any earlier result map untouched, and the finish is posted
            // through the handler rather than called directly.
            result = new HashMap<>();
            result.put("error", error);
            callbackHandler.sendFinish(result);
        }
    }
}
