/*
 * Per-frame result object for card detection: a four-value card rectangle, a landmark array of 256
 * shorts, and a landmark count that starts at zero. DetectionWorkflow creates a fresh one for each
 * detect call and then reads the count and the rectangle.
 */
package com.elvetia.idcard.engine;

import java.io.Serializable;

public class IDCardInfo implements Serializable {
    public float[] card_rect;
    public short land_mark_count;
    public short[] land_mark;

    public IDCardInfo() {
        this.card_rect = new float[4];
        this.land_mark = new short[256];
    }

    public float[] getCard_rect() {
        return card_rect;
    }

    public short[] getLand_mark() {
        return land_mark;
    }

    public short getLand_mark_count() {
        return land_mark_count;
    }

    /**
     * Setters keep the passed arrays by reference.
     */
    public void setCard_rect(float[] card_rect) {
        this.card_rect = card_rect;
    }

    public void setLand_mark(short[] land_mark) {
        this.land_mark = land_mark;
    }

    public void setLand_mark_count(short land_mark_count) {
        this.land_mark_count = land_mark_count;
    }
}
