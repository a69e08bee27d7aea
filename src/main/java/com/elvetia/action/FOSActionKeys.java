/*
 * Names the string keys used in the checker's params and in the maps passed to the listener.
 * ACTION_TYPE and SECRET_KEY are read from the caller's params in prepare, while ERROR and TOKEN
 * are written by the checker into the finish result.
 */
package com.elvetia.action;

/**
 * 回调key
 */
public class FOSActionKeys {

    /**
     * 动作类型
     */
    public final static String ACTION_TYPE = "action_type";
    /**
     * live result key
     */
    public final static String ALIVE_ACTION = "alive_action";
    /**
     * Holds the token from the verify reply; it stays in the result only when the reply code is
     * "0".
     */
    public final static String TOKEN = "token";
    /**
     * Error key
     */
    public final static String ERROR = "error";

    /**
     * 人脸信息
     */
    public final static String ACTION_FACE_STATUS = "face_status";
    public final static String IS_MULTI_FACE = "is_multi_face";
    public final static String ACTION_FACE_COUNT = "face_count";
    public final static String ACTION_CUR_NAME = "action_name";

    public final static String ACTION_PART_RESULT = "action_part_result";

    /**
     * 结果信息
     */
    public final static String ACTION_RESULT = "action_result";
    public final static String MOVEMENT = "movement";
    public final static String MOUTH = "mouth";
    public final static String AREA_SMALL = "area_small";
    public final static String AREA_LARGE = "area_large";
    public final static String DARK = "dark";
    public final static String BRIGHT = "bright";
    public final static String POSTURE = "posture";

    /**
     * 授权key
     */
    public final static String SECRET_KEY = "LicenseSecret";
    public final static String ACTION_BEGIN = "action_begin";
}
