/*
 * Holds one server reply: its status code, a message, and the payload left as raw JSON text so
 * each caller can parse it into its own type.
 */
package com.jalnetec.copyright.android.net;

/**
 * The response envelope: code 0 is success, data holds the payload as JSON text.
 */
public class ApiBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
