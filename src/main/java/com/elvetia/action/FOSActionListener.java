/*
 * Receives the checker's events, each on the main thread through its handler: ready, per-frame
 * status, collected images, end, then finish with the result map or an error.
 */
package com.elvetia.action;

import java.util.List;
import java.util.Map;

/**
 * 采集回调
 */
public interface FOSActionListener {

    void onReady();

    /**
     * 当前动作信息
     */
    void onStatusChanged(Map<String, Object> result);

    /**
     * 图片数据
     */
    void onCollectedImages(List<byte[]> images);

    /**
     * 检测即将停止
     */
    void onEnd();

    /**
     * 采集结束回调
     */
    void onFinish(Map<String, Object> result);
}
