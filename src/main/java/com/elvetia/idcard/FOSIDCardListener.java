/*
 * Callbacks the checker posts through a main-looper handler: ready, collected images, frame
 * status, end and final result.
 */
package com.elvetia.idcard;

import java.util.List;
import java.util.Map;

public interface FOSIDCardListener {

    void onReady();

    void onCollectedImages(List<byte[]> images);

    void onEnd();

    void onFinish(Map<String, Object> result);

    void onStatusChanged(Map<String, Object> status);
}
