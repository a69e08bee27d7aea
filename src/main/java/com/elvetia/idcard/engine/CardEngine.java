/*
 * Abstraction over the card detector: frame setup, per-frame detection, image fetch and one-time
 * initialization.
 */
package com.elvetia.idcard.engine;

public interface CardEngine {
    int setFrame(float f_left, float f_top, float f_right, float f_bottom);

    int detect(int h, int w, byte[] data, int image_rotation, IDCardInfo cardInfo);

    int getImage(Image detImage);

    String initialize() throws Exception;
}
