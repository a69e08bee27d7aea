/*
 * Lists the detection types chosen through the detType option: portrait side, emblem side, or
 * NORMAL for both sides. The checker falls back to NORMAL when none is given.
 */
package com.elvetia.idcard;

public enum FOSIDCardDetType {

    /**
     * 人像面检测
     */
    PERSON_SIDE,

    /**
     * 国徽面检测
     */
    NATIONAL_EMBLEM_SIDE,

    /**
     * 其他（正反面检测）
     */
    NORMAL;

    /**
     * Unknown names fall back to NORMAL, and a null argument throws NullPointerException from the
     * string switch.
     */
    public static FOSIDCardDetType parse(String type){
        FOSIDCardDetType detType;
        switch (type){
            case "PERSON_SIDE":
                detType = PERSON_SIDE;
                break;
            case "NATIONAL_EMBLEM_SIDE":
                detType = NATIONAL_EMBLEM_SIDE;
                break;
            case "NORMAL":
            default:
                detType = NORMAL;
                break;
        }
        return detType;
    }
}
