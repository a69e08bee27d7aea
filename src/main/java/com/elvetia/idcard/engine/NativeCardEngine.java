/*
 * CardEngine implementation that forwards every call to the static methods of FOSIDCardEngine, so
 * all instances drive the same engine. The params map given at construction is used only by
 * initialize, which hands it on for the key and context lookup.
 */
package com.elvetia.idcard.engine;

import java.util.Map;

public class NativeCardEngine implements CardEngine {
    private Map<String, Object> params;

    public NativeCardEngine(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public int setFrame(float f_left, float f_top, float f_right, float f_bottom) {
        return FOSIDCardEngine.setFrame(f_left, f_top, f_right, f_bottom);
    }

    @Override
    public int detect(int h, int w, byte[] data, int image_rotation, IDCardInfo cardInfo) {
        return FOSIDCardEngine.detect(h, w, data, image_rotation, cardInfo);
    }

    @Override
    public int getImage(Image detImage) {
        return FOSIDCardEngine.getImage(detImage);
    }

    @Override
    public String initialize() {
        return FOSIDCardEngine.initialize(params);
    }
}
