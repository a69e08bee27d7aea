/*
 * Two file kinds with the integer codes 1 and 2.
 */
package com.jalnetec.copyright.android.bean;

public enum FileEnum {
    NORMAL(1), TEMPLATE(2);
    private int value;

    FileEnum(int type) {
        value = type;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes fall back to NORMAL: typeOfValue(2) gives TEMPLATE, and typeOfValue(3) gives
     * NORMAL.
     */
    public static FileEnum typeOfValue(int type) {
        for (FileEnum fe : values()) {
            if (fe.getValue() == type) {
                return fe;
            }
        }
        return NORMAL;
    }

}
