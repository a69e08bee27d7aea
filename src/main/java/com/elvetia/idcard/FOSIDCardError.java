/*
 * Error value stored under the error key of result maps. It pairs an int code with a description,
 * which is either given by the caller or filled from fixed text for each code.
 */
package com.elvetia.idcard;

import java.util.Locale;

public final class FOSIDCardError {

    public static final int WRONG_ARGS = 1002;//参数错误
    public static final int BUSY = 1009;//引擎忙
    public static final int CANCELED = 1010;//已取消
    public static final int SDK_CHECK_FAIL = 1014;//SDK校验失败
    public static final int DET_FAILED = 1015;//识别失败
    public static final int NOT_PREPARED = 1102;//未准备好

    private int errorCode;
    private String errorDescription;

    /**
     * The description is stored as given, without the per-code default text.
     */
    public FOSIDCardError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * describeError gets an empty parameter, so WRONG_ARGS shows its missing-argument prefix with
     * nothing after it, and codes not listed get the unknown-error text.
     */
    public FOSIDCardError(int errorCode) {
        this.errorCode = errorCode;
        this.errorDescription = describeError(errorCode, "");
    }

    private String describeError(int errorCode, String param) {
        String describe;
        switch (errorCode) {
            case WRONG_ARGS:
                describe = "参数缺失:" + param;
                break;
            case BUSY:
                describe = "引擎忙.";
                break;
            case CANCELED:
                describe = "已取消.";
                break;
            case SDK_CHECK_FAIL:
                describe = "SDK校验失败";
                break;
            case NOT_PREPARED:
                describe = "未准备好，需要先调用相应的prepare方法.";
                break;
            case DET_FAILED:
                describe = "检测失败";
                break;
            default:
                describe = "未知错误.";
                break;
        }
        return describe;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // Prints the description followed by the code in parentheses; for example, DET_FAILED
        // built without a message prints the detection-failed text and then (1015).
        return String.format(Locale.getDefault(), "%s(%d)", errorDescription, errorCode);
    }
}
