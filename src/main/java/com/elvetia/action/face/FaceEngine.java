/*
 * Defines what BaseAction needs from a face engine: configuration, per-frame aliveDetect, log
 * reading, image retrieval and release.
 */
package com.elvetia.action.face;

import java.util.ArrayList;

public interface FaceEngine {
    int setFacePercent(float minFacePercent, float maxFacePercent);

    int setAliveType(int aliveType);

    int aliveDetect(int yuvLength, int stride, byte[] yuvData, int rotation, FaceInfo faceInfo);

    int readLog(LogText logText);

    String initEngine() throws Exception;

    ArrayList<Image> getCollectedImages(int type, long max_timeout_ms);

    ArrayList<Image> getProcessedImages(int type, long max_timeout_ms);

    void release();
}
