/*
 * Carries an integer error code and a text description, stored in result maps under the error key.
 * The one-argument constructor derives a Chinese description from the code, while the two-argument
 * one keeps the given text unchanged; toString joins them as description(code).
 */
package com.elvetia.action;

import java.util.Locale;

/**
 * 动作检测异常信息
 */
public final class FOSActionError {

    /**
     * Means an unknown error occurred.
     */
    public static final int UNKNOWN = 1001;

    /**
     * Means args that required is missing
     */
    public static final int WRONG_ARGS = 1002;

    /**
     * JSON错误
     */
    public static final int BAD_JSON = 1007;

    /**
     * 正在工作
     */
    public static final int BUSY = 1009;
    /**
     * 已取消
     */
    public static final int CANCELED = 1010;

    /**
     * SDK校验失败
     */
    public static final int SDK_CHECK_FAIL = 1014;

    /**
     * 动作检测失败
     */
    public static final int ALIVE_ACTION_FAILED = 1015;

    /**
     * 检测超时
     */
    public static final int TIMEOUT = 1016;

    /**
     * 未检测到人脸
     */
    public static final int ACTION_FAILED_NO_FACE = 1017;

    /**
     * 动作幅度过大
     */
    public static final int ACTION_BIG = 1018;

    /**
     * 按要求动作
     */
    public static final int FAILED_ACTION_ERROR = 1019;

    /**
     * 未准备好，需要先调用相应的prepare方法.
     */
    public static final int NOT_PREPARED = 1102;

    /**
     * Additional description for this error object
     */
    private String description;

    /**
     * The error code of this error object
     */
    private int code;

    /**
     * Passes an empty detail, so WRONG_ARGS built this way reads only the missing-args prefix, and
     * codes without a case, such as UNKNOWN, get the unknown-error text.
     */
    public FOSActionError(int code) {
        this.code = code;
        this.description = buildDescription(code, "");
    }

    /**
     * The given text replaces the standard one entirely: WRONG_ARGS with "context" has description
     * "context", not the prefixed form.
     */
    public FOSActionError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Only the WRONG_ARGS case uses the description argument; every other code maps to fixed text.
     */
    private String buildDescription(int code, String description) {
        String ret = "未知错误.";

        switch (code) {
            case SDK_CHECK_FAIL:
                ret = "SDK校验失败";
                break;
            case ALIVE_ACTION_FAILED:
                ret = "动作检测失败";
                break;
            case BAD_JSON:
                ret = "服务器响应无法解析（无效JSON）.";
                break;
            case CANCELED:
                ret = "已取消.";
                break;
            case BUSY:
                ret = "引擎忙.";
                break;
            case TIMEOUT:
                ret = "检测超时.";
                break;
            case ACTION_FAILED_NO_FACE:
                ret = "长时间未检测到人像";
                break;
            case ACTION_BIG:
                ret = "活体检测失败:动作幅度过大";
                break;
            case FAILED_ACTION_ERROR:
                ret = "活体检测失败:请按要求做动作";
                break;
            case NOT_PREPARED:
                ret = "未准备好，需要先调用相应的prepare方法.";
                break;
            case WRONG_ARGS:
                ret = "参数缺失:" + description;
                break;
            default:
                break;
        }
        return ret;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Example: SDK_CHECK_FAIL with description "x" gives "x(1014)"; the digits follow the
        // default locale.
        return String.format(Locale.getDefault(), "%s(%d)", description, code);
    }
}
