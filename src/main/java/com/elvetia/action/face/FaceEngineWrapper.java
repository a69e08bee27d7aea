/*
 * Implements FaceEngine by delegating each call to the static FOSActionEngine, so every wrapper
 * drives the same native detector. The params map is used only by initEngine, which hands it on
 * for the licence key, context and mask. BaseAction configures the engine, analyzes frames, reads
 * the log, fetches images and finally releases. Release through any wrapper resets the shared
 * initialized state for all of them.
 */
package com.elvetia.action.face;

import java.util.ArrayList;
import java.util.Map;

public class FaceEngineWrapper implements FaceEngine {
    /**
     * Kept only for initEngine, which reads LicenseSecret, context and mask from it.
     */
    private Map<String, Object> params;

    public FaceEngineWrapper(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public int setFacePercent(float minFacePercent, float maxFacePercent) {
        return FOSActionEngine.applyFacePercent(minFacePercent, maxFacePercent);
    }

    @Override
    public int setAliveType(int aliveType) {
        return FOSActionEngine.applyAliveType(aliveType);
    }

    @Override
    public int aliveDetect(int yuvLength, int stride, byte[] yuvData, int rotation, FaceInfo faceInfo) {
        return FOSActionEngine.aliveDetect(yuvLength, stride, yuvData, rotation, faceInfo);
    }

    @Override
    public int readLog(LogText logText) {
        return FOSActionEngine.readLog(logText);
    }

    @Override
    public String initEngine() {
        return FOSActionEngine.initEngine(params);
    }

    @Override
    public ArrayList<Image> getCollectedImages(int type, long max_timeout_ms) {
        return FOSActionEngine.getCollectedImages(type, max_timeout_ms);
    }

    @Override
    public ArrayList<Image> getProcessedImages(int type, long max_timeout_ms) {
        return FOSActionEngine.getProcessedImages(type, max_timeout_ms);
    }

    @Override
    public void release() {
        FOSActionEngine.release();
    }
}
