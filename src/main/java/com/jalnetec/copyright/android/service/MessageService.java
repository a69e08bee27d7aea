/*
 * Declares one Retrofit call that fetches the push message list and takes no arguments.
 */
package com.jalnetec.copyright.android.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface MessageService {

    /**
     * 获取推送消息列表
     */
    @POST("push/userPush/list")
    Call<ResponseBody> getMessageList();

}
