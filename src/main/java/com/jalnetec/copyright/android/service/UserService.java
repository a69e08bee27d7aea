/*
 * Declares the Retrofit endpoints for accounts. They cover login, verification codes,
 * registration, passwords, digital identity and mnemonics, authorisation results, public keys,
 * contacts, feedback, token checks and account cancellation. Relative paths resolve against the
 * Retrofit base URL, but the two OAuth2 token calls give an absolute URL, which Retrofit uses
 * instead. Those two send form-encoded fields built from the map, turning each value into text
 * with toString, and Retrofit rejects a null key or value. The two differ only in their TAG header
 * value. Most other calls POST a caller-built JSON RequestBody and return a raw ResponseBody.
 */
package com.jalnetec.copyright.android.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

/** 访问api接口的类
 * 这里是Retrofit的声明
 */
public interface UserService {

    /**
     * 通过账号密码登录
     * @param jsonObj 将json数据放入requestBody中进行解析
     * @return 调用回调实例
     */
    @POST("auth/login/username")
    Call<ResponseBody> loginByPwd(@Body RequestBody jsonObj);

    @POST("auth/login/mnemonic")
    Call<ResponseBody> loginByMnemonic(@Body RequestBody jsonObj);

    /**
     * 获取图形验证码
     * @param jsonObj json
     * @return byte
     */
    @Streaming
    @POST("admin/imageCode/getImageCode")
    Call<ResponseBody> getImageCode(@Body RequestBody jsonObj);

    /**
     * 验证图形验证码、验证码类型（短信，邮件，身份证认证码）
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/checkCode/check")
    Call<ResponseBody> checkCode(@Body RequestBody jsonObj);

    /**
     * 发送邮箱验证码
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/email/sendemailcode")
    Call<ResponseBody> sendEmailCode(@Body RequestBody jsonObj);

    /**
     * 发送短信验证码
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/mobile/sendmsg")
    Call<ResponseBody> sendSmsCode(@Body RequestBody jsonObj);

    /**
     * 注册接口
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/register/userregister")
    Call<ResponseBody> register(@Body RequestBody jsonObj);

    /**
     * 修改密码
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/password/resetPassword")
    Call<ResponseBody> modifyPwd(@Body RequestBody jsonObj);

    /**
     * 忘记密码
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/password/forgetPassword")
    Call<ResponseBody> forgetPwd(@Body RequestBody jsonObj);

    /**
     * 获取首页信息
     * @return 调用回调实例
     */
    @POST("admin/userinfo/indexinfo")
    Call<ResponseBody> getIndexInfo();

    /**
     * 获取当前用户的公钥
     * @return 调用回调实例
     */
    @POST("admin/userpublickey/getuserublickeybyuserid")
    Call<ResponseBody> getPublicKey();

    /**
     * 向客户端创建 数字身份
     */
    @POST("admin/digitalIdentity/createDigitalIdentity")
    Call<ResponseBody> createDigitalId(@Body RequestBody jsonObj);

    /**
     * 去后台获取助记词
     */
    @POST("admin/digitalIdentity/getMnemonic")
    Call<ResponseBody> getMnemonicByUserId();

    /**
     * 更新助记词
     */
    @POST("admin/digitalIdentity/refresh")
    Call<ResponseBody> uploadMnemonics(@Body RequestBody reqObj);

    /**
     * 用户授权
     */
    @POST("admin/company/receiveappstatus")
    Call<ResponseBody> authCallback(@Body RequestBody reqObj);

    /**
     * 获取验证结果
     */
    @POST("admin/userauth/verifyAuthResult")
    Call<ResponseBody> getAuthResult(@Body RequestBody reqObj);

    /**
     * 获取验证 token
     */
    @POST("admin/userauth/verifyToken")
    Call<ResponseBody> getAuthToken(@Body RequestBody reqObj);

    /**
     * 获取用户拥有的所有公钥
     */
    @POST("admin/userpublickey/getcompanyanduserpublickey")
    Call<ResponseBody> getAllPublicKey();

    /**
     * 获取通讯录列表
     */
    @POST("admin/contact/contactList")
    Call<ResponseBody> getContactList(@Body RequestBody reqObject);

    /**
     * 添加联系人
     */
    @POST("admin/contact/addContact")
    Call<ResponseBody> addContact(@Body RequestBody reqObject);

    /**
     * 删除联系人
     */
    @POST("admin/contact/removeContact")
    Call<ResponseBody> deleteContact(@Body RequestBody reqObject);

    /**
     * 提交反馈意见
     */
    @POST("admin/feedback/addFeedback")
    Call<ResponseBody> submitSuggest(@Body RequestBody reqObject);

    /**
     * 获取反馈意见列表
     */
    @POST("admin/feedback/feedbackList")
    Call<ResponseBody> suggestionList(@Body RequestBody reqObject);

    /**
     * 校验token
     */
    @POST("admin/token/check")
    Call<ResponseBody> checkToken();

    /**
     * 认证码校验
     */
    @POST("admin/checkCode/checkAuthCode")
    Call<ResponseBody> checkAuthCode(@Body RequestBody reqObj);

    //获取用户信息
    @POST("admin/usermessage/usermessageinfo")
    Call<ResponseBody> getPublicKey2();

    /**
     * 注销账号
     */
    @POST("admin/user/logOut")
    Call<ResponseBody> cancellation(@Body RequestBody reqObj);

    /**
     * 获取当前用户注销验证码
     */
    @POST("admin/user/verify")
    Call<ResponseBody> getCancellationCode();

    /**
     * 刷新token登录 oauth2
     */
    @FormUrlEncoded
    @Headers({"TAG:REFRESH_TOKEN"})
    @POST("https://sso.example/auth/realms/demo/protocol/openid-connect/token")
    Call<ResponseBody> refreshByOAuth2(@FieldMap Map<String, Object> map);

    /**
     * 账号密码登录 oauth2
     */
    @FormUrlEncoded
    @Headers({"TAG:ACCESS_TOKEN"})
    @POST("https://sso.example/auth/realms/demo/protocol/openid-connect/token")
    Call<ResponseBody> loginByOAuth2(@FieldMap Map<String, Object> map);

}
