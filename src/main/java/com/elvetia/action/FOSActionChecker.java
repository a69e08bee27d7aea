/*
 * Drives one face action check from setup to a final result delivered on the main thread. prepare
 * validates the params and app metadata, builds the Authorization header, creates the face engine
 * and wraps the camera preview in an anonymous BaseAction whose callbacks forward events to
 * CallbackHandler; startWorking then runs that worker. When the worker stops, onStopped either
 * reports the stored result directly (error present or offline mode) or posts the first collected
 * image to the verify service and reports the service's answer. The result map, collected image
 * list and finished flag are shared by the worker callbacks, the network callback and the public
 * controls.
 */
package com.elvetia.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvetia.action.base.BaseAction;
import com.elvetia.action.face.FaceEngine;
import com.elvetia.action.face.FaceEngineWrapper;
import com.elvetia.action.face.Image;
import com.elvetia.camera.view.FOSCameraPreview;
import com.elvetia.camera.view.FOSIVideoSource;
import com.elvetia.comm.net.FOSMediaType;
import com.elvetia.comm.net.FOSResponseListener;
import com.elvetia.comm.net.NetProcessor;
import com.elvetia.comm.net.mode.FOSReqEntity;
import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.comm.util.FOSAppUtil;
import com.elvetia.comm.util.FOSCommons;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口类
 */
public final class FOSActionChecker {

    /**
     * 用于处理结果回调为主线程
     */
    private static class CallbackHandler extends Handler {

        /**
         * Weak so a queued message does not keep the checker alive; once the checker is collected,
         * handleMessage drops every message.
         */
        private WeakReference<FOSActionChecker> checkerRef;
        /**
         * While true, only end (3) and finish (4) messages reach the listener; ready, status and
         * image messages are discarded, not held for later.
         */
        private boolean paused = false;
        /**
         * Null until setActionListener is called; messages delivered before that are dropped.
         */
        private FOSActionListener listener;

        /**
         * Bound to the main looper, so every listener call runs on the UI thread whatever thread
         * posts the message.
         */
        CallbackHandler(FOSActionChecker checker) {
            super(Looper.getMainLooper());
            checkerRef = new WeakReference<FOSActionChecker>(checker);
        }

        void notifyReady() {
            Message.obtain(this, 1).sendToTarget();
        }

        void setListener(FOSActionListener listener) {
            this.listener = listener;
        }

        void notifyCollectedImages(List<byte[]> imgs) {
            // Passes a copy, so the next collection, which clears and refills the checker's own
            // list, does not change what the listener holds.
            Message.obtain(this, 5, new ArrayList<byte[]>(imgs)).sendToTarget();
        }

        /**
         * Unlike notifyCollectedImages, the map is posted without copying.
         */
        void notifyStatusChanged(Map<String, Object> newFaceStatus) {
            Message.obtain(this, 2, newFaceStatus).sendToTarget();
        }

        void notifyEnd() {
            Message.obtain(this, 3).sendToTarget();
        }

        void notifyFinish(Map<String, Object> result) {
            Message.obtain(this, 4, result).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            // The checker is looked up at delivery time, not when the message was posted; a null
            // checker, a paused handler for non-final messages, or a missing listener all drop the
            // message silently.
            final FOSActionChecker checker = checkerRef.get();
            boolean shouldNotifySync = false;
            if (paused && msg.what != 3 && msg.what != 4) {
                shouldNotifySync = true;
            }

            if (checker == null || shouldNotifySync || listener == null)
                return;
            // The what codes match the notify methods: 1 ready, 2 status, 3 end, 4 finish, 5
            // collected images; any other code does nothing.
            switch (msg.what) {
                case 1:
                    listener.onReady();
                    break;
                case 2:
                    listener.onStatusChanged((Map<String, Object>) msg.obj);
                    break;

                case 3:
                    listener.onEnd();
                    break;
                case 4:
                    listener.onFinish((Map<String, Object>) msg.obj);
                    break;
                case 5:
                    listener.onCollectedImages((List<byte[]>) msg.obj);
                    break;
            }
        }
    }

    private Context context;
    private FOSIVideoSource videoSource;
    /**
     * Created in prepare and handed to the worker through createFaceProcessor; null until then.
     */
    private FaceEngine faceEngine;

    /**
     * Stays null unless prepare gets past all its checks; startWorking, cancel and finishWorking
     * test it to detect an unprepared checker.
     */
    private BaseAction actionWorker;

    /**
     * The caller's own map; prepare adds context and the secret key to it before passing it to the
     * engine wrapper and the worker.
     */
    private Map<String, Object> params;
    /**
     * Filled by requestAliveVerify; put overwrites, so a repeated request reuses the same keys.
     */
    private Map<String, Object> requestParams;
    /**
     * Holds only the Authorization header set in prepare.
     */
    private Map<String, String> headers;
    /**
     * Replaced by the worker's onResult map, then read in onStopped and amended by the verify
     * reply before being sent to onFinish.
     */
    private Map<String, Object> result = new HashMap<String, Object>();

    private FOSCameraPreview cameraPreview;
    private CallbackHandler callbackHandler;

    /**
     * Image bytes from the latest collection; the verify request sends only the first entry.
     */
    private List<byte[]> collectedImages = new ArrayList<byte[]>();

    /**
     * Set by cancel, finishWorking and the worker's onStopped, cleared by startWorking; it turns
     * true before the verify reply arrives, so true does not mean onFinish was delivered.
     */
    private boolean finished;
    /**
     * Read from app metadata in prepare and used to build the Authorization header.
     */
    private String appId;
    private String appKey;

    /**
     * @param params        初始化参数
     */
    public FOSActionChecker(Context context, FOSCameraPreview cameraPreview, Map<String, Object> params) {
        // Only stores arguments and creates the handler; no validation or engine work happens
        // until prepare.
        FOSAWLogger.d("FOSActionChecker");
        getVersion();
        this.context = context;
        this.finished = false;
        this.params = params;
        this.requestParams = new HashMap<>();
        this.headers = new HashMap<>();
        this.cameraPreview = cameraPreview;
        this.callbackHandler = new CallbackHandler(this);
    }

    /**
     * 解析引擎初始化信息
     */
    private Object parseInitResult() {
        // Returns null on success, otherwise an SDK_CHECK_FAIL error; the Object return type lets
        // prepare hand it straight back.
        FOSActionError error = null;

        try {
            // initEngine returns a JSON string; a missing or non-integer code counts as -1 and so
            // as failure. Example: {"code":0} gives null, {"code":3,"msg":"x"} gives an error
            // described "x", and a parse error falls to the catch with the standard text.
            String initResult = faceEngine.initEngine();
            FOSAWLogger.d("initResult:" + initResult);

            JSONObject initJsonObject = new JSONObject(initResult);
            int initRet = initJsonObject.optInt("code", -1);

            if (initRet != 0) {
                error = new FOSActionError(FOSActionError.SDK_CHECK_FAIL, initJsonObject.optString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.e(e.getMessage());
            error = new FOSActionError(FOSActionError.SDK_CHECK_FAIL);
        }

        return error;
    }


    /**
     * 初始化入参、引擎
     */
    private void initializeFaceDetection() {
        FOSAWLogger.d(" initializeFaceDetection() ");

        // The preview starts here, during prepare and before startWorking; the same object is what
        // the worker gets from createVideoSource.
        videoSource = cameraPreview;
        videoSource.start();

        // Anonymous subclass so every worker callback can reach this checker's fields; each
        // callback becomes a CallbackHandler message, a field update or the verify request.
        actionWorker = new BaseAction(params) {

            @Override
            protected FOSIVideoSource createVideoSource() {
                return FOSActionChecker.this.videoSource;
            }

            @Override
            protected void onImagesCollected(List<Image> imgs) {
                FOSAWLogger.d(" onCollectImages ");
                // Clearing first keeps only the newest batch; requestAliveVerify later reads index
                // 0 of this list.
                FOSActionChecker.this.collectedImages.clear();
                for (Image img : imgs) {
                    FOSActionChecker.this.collectedImages.add(img.getData());
                }
                FOSActionChecker.this.callbackHandler.notifyCollectedImages(FOSActionChecker.this.collectedImages);
            }

            @Override
            protected void onFrameResult(Map<String, Object> faceData) {
                FOSAWLogger.d(" onNewFaceStatus ");
                FOSActionChecker.this.callbackHandler.notifyStatusChanged(faceData);
            }

            @Override
            protected FaceEngine createFaceProcessor() {
                return FOSActionChecker.this.faceEngine;
            }

            @Override
            protected void onResult(Map<String, Object> result) {
                FOSAWLogger.d(" onResult ");
                // Keeps the worker's map reference rather than a copy; onStopped and the network
                // callback then read and modify this same map.
                FOSActionChecker.this.result = result;
            }

            @Override
            protected void onStart() {
                FOSAWLogger.d(" didStartWorking ");
                FOSActionChecker.this.callbackHandler.notifyReady();
            }

            @Override
            protected void onWorkerStopped() {
                FOSAWLogger.d(" willStopWorking ");
                FOSActionChecker.this.callbackHandler.notifyEnd();
            }

            @Override
            protected void onStopped() {
                FOSAWLogger.d(" didStopWorking ");
                // Marks finished before any result is reported, including the network path where
                // onFinish comes only after the reply.
                FOSActionChecker.this.finished = true;

                // 已有错误时直接回调结果
                FOSActionError error = (FOSActionError) FOSActionChecker.this.result.get(FOSActionKeys.ERROR);
                if (null != error) {
                    FOSActionChecker.this.callbackHandler.notifyFinish(FOSActionChecker.this.result);
                    return;
                }

                //离线模式
                boolean actionOffline = FOSCommons.getBoolean(FOSActionChecker.this.params, "actionOffline",
                        false);
                // actionOffline defaults to false, so the service is called unless the caller opts
                // out through params.
                if (actionOffline) {
                    // 不调用服务
                    FOSActionChecker.this.callbackHandler.notifyFinish(FOSActionChecker.this.result);
                    return;
                }

                // 服务请求
                FOSActionChecker.this.requestAliveVerify();
            }
        };

    }


    /**
     * 动作检测网络请求
     */
    private void requestAliveVerify() {

        // Runs only from onStopped when the worker stored no error and offline mode is off.
        requestParams.put("app_name",
                FOSAppUtil.getAppMetaDataByKey(context, "ELVETIA_APPID"));
        // The parameter name sent is "elvetia_appkey".
        requestParams.put("ELVETIA_APPKEY".toLowerCase(),
                FOSAppUtil.getAppMetaDataByKey(context, "ELVETIA_APPKEY"));

        requestParams.put("image_type", "alive");
        requestParams.put("detect", "True");
        requestParams.put("machine", FOSAppUtil.getMachineId());

        // The caller may override alivedet through params; when absent the string "True" is sent.
        requestParams.put("alivedet",
                FOSCommons.getString(params, "alivedet", "True"));
        requestParams.put("image_format", "jpg");
        requestParams.put("catalog", "alivedet");

        List<FOSReqEntity> images = new ArrayList<FOSReqEntity>();
        // With no collected images the request is still sent, with an empty image list.
        if (collectedImages.size() > 0) {
            images.add(new FOSReqEntity(FOSMediaType.IMAGE.getName(), FOSMediaType.IMAGE.getName(), collectedImages.get(0), FOSMediaType.IMAGE.name()));
        }

        // Every path through getResult ends in notifyFinish, so the listener's finish for an
        // online check comes from here.
        new NetProcessor("https://api.service.example/compound_auth/v3/alive/verify", requestParams, headers, images, new FOSResponseListener() {
            @Override
            public void getResult(String json) {
                // A null or empty reply discards the worker's result and leaves a lone
                // ALIVE_ACTION_FAILED error.
                if (TextUtils.isEmpty(json)) {
                    result.clear();
                    result.put(FOSActionKeys.ERROR, new FOSActionError(FOSActionError.ALIVE_ACTION_FAILED));
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(json);
                        // The token is stored before the code check; on success it joins the
                        // worker's result, on failure the clear below removes it. Example:
                        // {"code":"0","token":"t"} keeps the worker result plus token "t";
                        // {"code":"1","msg":"m"} leaves only an error described "m".
                        result.put(FOSActionKeys.TOKEN, resultObject.optString("token"));

                        if (!"0".equals(resultObject.optString("code"))) {
                            result.clear();
                            result.put(FOSActionKeys.ERROR, new FOSActionError(FOSActionError.ALIVE_ACTION_FAILED, resultObject.optString("msg")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable reply becomes BAD_JSON, again replacing the whole result.
                        result.clear();
                        result.put(FOSActionKeys.ERROR, new FOSActionError(FOSActionError.BAD_JSON));
                    }
                }
                callbackHandler.notifyFinish(result);
            }
        }).startWork();
    }

    /**
     * 强制取消流程
     */
    public void cancel() {
        // Before prepare this only sets finished; no listener callback is posted from here.
        FOSAWLogger.d(" cancel() ");
        finished = true;
        if (actionWorker != null) {
            actionWorker.cancel();
        }
    }

    /**
     * 手动结束检测
     */
    public void finishWorking() {
        // Same shape as cancel but calls the worker's finishWorking; any callbacks that follow
        // come from the worker's own stop path.
        finished = true;
        FOSAWLogger.d(" finishWorking() ");
        if (actionWorker != null) {
            actionWorker.finishWorking();
        }
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        // The constant is also logged once from the constructor.
        FOSAWLogger.d("getVersion | libVersion:1.1.1");
        return "1.1.1";
    }

    /**
     * 当前流程结束状态
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 准备工作包含 参数校验、sdk初始
     *
     * @return FOSActionError;
     */
    public Object prepare() {
        // Must run before startWorking; checks run in order context, secret key, action type, app
        // id, app key, and the first failure is returned as a WRONG_ARGS error with nothing else
        // set up.
        FOSAWLogger.d(" prepare()");

        // Read before the context check; an absent key defaults to empty and fails the check
        // below.
        final String licSecret = FOSCommons.getString(params, FOSActionKeys.SECRET_KEY, "");

        // 入参校验
        if (context == null) {
            return new FOSActionError(FOSActionError.WRONG_ARGS, "context");
        }
        if (TextUtils.isEmpty(licSecret)) {
            return new FOSActionError(FOSActionError.WRONG_ARGS, "校验Key未设置");
        }
        // Only the presence of action_type is checked, not its value.
        if (params.get(FOSActionKeys.ACTION_TYPE) == null) {
            return new FOSActionError(FOSActionError.WRONG_ARGS, "action_type");
        }

        // 初始服务请求相关参数
        appId = FOSAppUtil.getAppMetaDataByKey(context,
                "ELVETIA_APPID");
        if (TextUtils.isEmpty(appId)) {
            return new FOSActionError(FOSActionError.WRONG_ARGS, "请在AndroidManifest.xml中配置FOSAFER_APPID");
        }

        appKey = FOSAppUtil.getAppMetaDataByKey(context,
                "ELVETIA_APPKEY");
        if (TextUtils.isEmpty(appKey)) {
            return new FOSActionError(FOSActionError.WRONG_ARGS, "请在AndroidManifest.xml中配置FOS_APPKEY");
        }
        // The header is built from both id and key, so both checks must pass first.
        headers.put("Authorization", FOSCommons.getHeader(appId, appKey));

        // 初始化引擎
        params.put("context", context);
        // Both values go into params before the map reaches the engine wrapper and, later,
        // BaseAction.
        params.put(FOSActionKeys.SECRET_KEY, licSecret);
        faceEngine = new FaceEngineWrapper(params);

        // 初始检测器
        initializeFaceDetection();

        // The preview and worker are already set up at this point, so a failed engine init still
        // leaves actionWorker non-null.
        return parseInitResult();
    }

    /**
     * 设置监听
     */
    public void setActionListener(FOSActionListener listener) {
        // May be called before or after prepare; messages delivered while no listener is set are
        // dropped.
        if (callbackHandler != null) {
            callbackHandler.setListener(listener);
        } else {
            FOSAWLogger.e("mCallbackHandler is null");
        }
    }

    /**
     * 动作检测开始检测
     */
    public void startWorking() {
        FOSAWLogger.d(" startWorking() ");
        // Cleared on every start, so isFinished reads false until the next stop, cancel or
        // finishWorking.
        finished = false;
        if (actionWorker != null) {
            actionWorker.startWorking();
        } else {
            // Without a worker (prepare never called or stopped at a check), a fresh result
            // holding NOT_PREPARED is posted straight to onFinish.
            FOSActionError error = new FOSActionError(FOSActionError.NOT_PREPARED);
            result = new HashMap<String, Object>();
            result.put(FOSActionKeys.ERROR, error);
            callbackHandler.notifyFinish(result);
        }
    }

}
