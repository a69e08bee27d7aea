/*
 * Declares the Retrofit endpoints behind contract signing. They cover listing and drafting
 * contracts, timestamping and putting them on chain, CA signing, signature image management, PDF
 * conversion, and file upload and download. Paths are relative and resolve against the Retrofit
 * instance's base URL. Every method except downloadFile is a POST, and each returns a raw
 * ResponseBody for the caller to parse. Payloads arrive as prepared RequestBody objects or
 * multipart parts, so this interface fixes only the route and HTTP form, not the content.
 */
package com.jalnetec.copyright.android.service;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface SignatureService {

    @Multipart
    @POST("admin/file/uploadFiles")
    Call<ResponseBody> uploadFiles(@Part List<MultipartBody.Part> file);

    /**
     * Uses the same multipart form as uploadFiles and differs only in its server path, so parts
     * built for one can be sent to the other unchanged. An empty list makes OkHttp's multipart
     * builder throw when the request is built, because a multipart body needs at least one part.
     */
    @Multipart
    @POST("admin/file/upload")
    Call<ResponseBody> uploadFile(@Part List<MultipartBody.Part> parts);

    /**
     * 获取合同列表
     * @param requestBody json数据
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/list")
    Call<ResponseBody> getContractList(@Body RequestBody requestBody);

    /**
     * 获取合同详情
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/info")
    Call<ResponseBody> getContractDetail(@Body RequestBody requestBody);

    /**
     * 获取合同时间戳
     * @param requestBody json
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/fileTimestamp")
    Call<ResponseBody> getTimestamp(@Body RequestBody requestBody);

    /**
     * 上链存证
     * @param requestBody json
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/upChain")
    Call<ResponseBody> uploadChain(@Body RequestBody requestBody);

    /**
     * 上链签字存证信息
     */
    @POST("admin/contract/contractClientApi/signUpChain")
    Call<ResponseBody> signUpChain(@Body RequestBody requestBody);

    /**
     * 获取html模板列表
     * @return html模板列表
     */
    @POST("admin/contractTemplate/list")
    Call<ResponseBody> getHtmlTemplateList();

    /**
     * 发送合同请求
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/saveDraft")
    Call<ResponseBody> sendContract(@Body RequestBody jsonObj);

    /**
     * 认证签字
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/contract/contractClientApi/caSignContract")
    Call<ResponseBody> signByCA(@Body RequestBody jsonObj);

    /**
     * 修改认证签字图片状态
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/sign-image/set-state")
    Call<ResponseBody> setSignImageState(@Body RequestBody jsonObj);

    /**
     * 获取签名图片列表
     * @param jsonObj json
     * @return 调用回调实例
     */
    @POST("admin/sign-image/list")
    Call<ResponseBody> getSignImageList(@Body RequestBody jsonObj);

    /**
     * 获取合同中日期图片
     * @return 调用回调实例
     */
    @POST("admin/sign-image/getSignTimeImage")
    Call<ResponseBody> getContractDateImage();

    /**
     * 获取签名信息
     * @param jsonObj json
     */
    @POST("admin/contract/server-check-pre")
    Call<ResponseBody> getSignatureInfo(@Body RequestBody jsonObj);

    /**
     * 删除草稿
     * @param reqObj json
     */
    @POST("admin/contract/delete-draft")
    Call<ResponseBody> deleteDraft(@Body RequestBody reqObj);

    /**
     * 撤销合同
     * @param reqObj json
     */
    @POST("admin/contract/cancel-contract")
    Call<ResponseBody> recallContract(@Body RequestBody reqObj);

    /**
     * 拒签合同
     * @param reqObj json
     */
    @POST("admin/contract/refuse-contract")
    Call<ResponseBody> refuseContract(@Body RequestBody reqObj);

    /**
     * 获取待处理合同数
     */
    @POST("admin/contract/contractClientApi/contractStatistics")
    Call<ResponseBody> getContractNum(@Body RequestBody reqObj);

    /**
     * 获取主合同列表
     */
    @POST("admin/contract/main-contract-list")
    Call<ResponseBody> getMasterContractList();

    /**
     * 转换pdf
     */
    @POST("admin/pdf/word-conver-pdf")
    Call<ResponseBody> convertPDF(@Body RequestBody reqObj);

    /**
     * html转换pdf
     */
    @POST("admin//pdf/html2Pdf")
    Call<ResponseBody> html2PDF(@Body RequestBody reqObj);

    /**
     * 删除签名图片
     */
    @POST("admin/sign-image/delete")
    Call<ResponseBody> deleteSignImage(@Body RequestBody reqObj);

    /**
     * 查询单位列表
     */
    @POST("admin/companyconsole/list")
    Call<ResponseBody> queryCompany(@Body RequestBody reqObj);

    /**
     * 上传签名图片
     */
    @POST("admin/sign-image/upload")
    Call<ResponseBody> uploadSignatureImage(@Body RequestBody reqObj);

    /**
     * 下载证书
     */
    @POST("admin/companyconsole/existmnemonic")
    Call<ResponseBody> downloadCert(@Body RequestBody reqObj);

    /**
     * 通过ID下载文件
     * @param fileId 文件ID
     */
    @Streaming
    @GET("admin/file/download")
    Call<ResponseBody> downloadFile(@Query("file_id") String fileId);
}
