/*
 * Turns app-level requests into HTTP calls to the user, signature and evidence services. Most
 * methods put their arguments into a map, serialize it with fastjson into a UTF-8 JSON body, get a
 * Retrofit service from ApiManager and hand the call plus a BaseHttpCallBack to
 * ApiManager.callEnqueue, which reports the outcome. Upload methods build multipart parts instead,
 * and the download and image-code methods enqueue their own Retrofit Callback so they can read the
 * raw byte stream. Many evidence methods read the cached company id and pick an organisation
 * endpoint when it is non-empty, otherwise the personal one. doRefreshAccessToken returns a String
 * rather than taking a callback.
 */
package com.jalnetec.copyright.android.net;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.bean.ByteWrapper;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.bean.FileMultiItem;
import com.jalnetec.copyright.android.service.EvidenceService;
import com.jalnetec.copyright.android.service.SignatureService;
import com.jalnetec.copyright.android.service.UserService;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.Log;
import com.jalnetec.copyright.android.utils.PDFOperateHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state beyond TAG; every method is static and each call builds a fresh request, so calls
 * can be made in any order.
 */
public class ApiFactory {

    /**
     * Log tag used by the thread check in doDownloadEncryptFile; doPutEvidenceFiles logs under its
     * own literal tag instead.
     */
    private static final String TAG = ApiFactory.class.getSimpleName();

    /**
     * Funnels requests through ApiManager's enqueue path, which is where the BaseHttpCallBack is
     * notified; methods that need the raw response stream enqueue their own Callback instead.
     */
    private static void call(Call<ResponseBody> call, BaseHttpCallBack handler) {
        ApiManager.getInstance().callEnqueue(call, handler);
    }

    /**
     * Asks ApiManager for a service implementation on every request; nothing is stored in this
     * class.
     */
    public static <T> T create(Class<T> c) {
        return ApiManager.getInstance().create(c);
    }

    //注册-发动短信
    public static void doSendVerCode(String mobile, String type, String imageCode, String key, BaseHttpCallBack baseHttpCallBack) {
        // The key argument is sent under randomStr, the same field doGetImageCode sends its value
        // under, together with imageCode.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("imageCode", imageCode);
        params.put("randomStr", key);
        String str = JSON.toJSONString(params);
        // Every JSON request here uses this media type, so OkHttp encodes the body as UTF-8 and
        // non-ASCII values such as names survive intact.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).sendSmsCode(body), baseHttpCallBack);
    }

    //注册-校验短信
    public static void doCheckMessageCode(String messageCode, String account, String type, BaseHttpCallBack baseHttpCallBack) {
        // The account goes out as username, the same field name doRegister and doForgetPwd use.
        Map<String, Object> params = new HashMap<>();
        params.put("code", messageCode);
        params.put("username", account);
        params.put("type", type);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).checkCode(body), baseHttpCallBack);
    }

    //注册
    public static void doRegister(String account, String pwd, String verCode, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", pwd);
        params.put("username", account);
        params.put("verCode", verCode);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).register(body), baseHttpCallBack);
    }

    //登录-账号密码登录
    public static void doLoginByOAuth2(String username, String password, BaseHttpCallBack baseHttpCallBack) {
        // Builds an OAuth2 password-grant request: the user's credentials plus the client id and
        // secret constants from ApiManager and the openid scope. The map is passed to
        // loginByOAuth2 as is rather than as a JSON body, so its encoding is set by the
        // UserService declaration.
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("grant_type", "password");
        params.put("client_id", ApiManager.HEADER_CLIENT_ID);
        params.put("client_secret", ApiManager.HEADER_CLIENT_SECRET);
        params.put("scope", "openid");
        Call<ResponseBody> call = create(UserService.class).loginByOAuth2(params);
        call(call, baseHttpCallBack);
    }

    //重置密码验证
    public static void doCheckAuthCode(String account, String code, String type, BaseHttpCallBack baseHttpCallBack) {
        // Same three fields as doCheckMessageCode (username, code, type), but sent to the
        // checkAuthCode endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("code", code);
        params.put("type", type);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).checkAuthCode(body), baseHttpCallBack);
    }

    //获取访问令牌
    public static String doRefreshAccessToken(String refreshToken) {
        // Uses the same client id, secret and scope as the password login, with grant_type
        // refresh_token and the given token.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("client_id", ApiManager.HEADER_CLIENT_ID);
        params.put("client_secret", ApiManager.HEADER_CLIENT_SECRET);
        params.put("scope", "openid");
        params.put("refresh_token", refreshToken);
        Call<ResponseBody> call = create(UserService.class).refreshByOAuth2(params);
        // Unlike the other request methods this does not enqueue; it returns whatever String
        // ApiManager.call produces from the call, so the caller waits for it and gets the outcome
        // as the return value.
        return ApiManager.getInstance().call(call);
    }

    //获取助记词
    public static void doGetMnemonicByUserId(BaseHttpCallBack baseHttpCallBack) {
        // No parameters are sent for these key lookups; the request carries only what the
        // UserService declaration and ApiManager add.
        call(create(UserService.class).getMnemonicByUserId(), baseHttpCallBack);
    }

    //获取当前用户公钥
    public static void doGetPublicKeysById(BaseHttpCallBack baseHttpCallBack) {
        call(create(UserService.class).getPublicKey(), baseHttpCallBack);
    }

    //获取多余一个公钥
    public static void doGetAllPublicKeys(BaseHttpCallBack baseHttpCallBack) {
        call(create(UserService.class).getAllPublicKey(), baseHttpCallBack);
    }

    //获取公钥加密值
    public static void doGetPublicKeysById2(BaseHttpCallBack baseHttpCallBack) {

        call(create(UserService.class).getPublicKey2(), baseHttpCallBack);
    }

    //根据公钥获取用户信息
    public static void doGetUserByPublicKey(String publicKey, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The publicKey argument is sent under the mnemonic field with grant_type mnemonic and
        // scope server, as a JSON body, unlike the plain map passed by doLoginByOAuth2.
        params.put("mnemonic", publicKey);
        params.put("grant_type", "mnemonic");
        params.put("scope", "server");
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);

        call(create(UserService.class).loginByMnemonic(body), baseHttpCallBack);
    }

    //创建数字身份
    public static void doCreateDigitalId(String mnemonics, String key, String address, int addressIndex, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("mnemonicEncryption", mnemonics);
        params.put("publicKey", key);
        params.put("address", address);
        // addressIndex is an int, so fastjson writes index as a JSON number rather than a string.
        params.put("index", addressIndex);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).createDigitalId(body), baseHttpCallBack);
    }

    public static void doUploadFile(Bitmap bitmap, CallBack callback) {
        // Encodes the whole bitmap as PNG in memory; PNG is lossless, so the quality value 100
        // does not change the output. The bytes are then uploaded with the file name file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        doUploadFileImpl("file", bytes, callback);
    }

    /**
     * Builds a one-part form with field name file and the given file name, then passes only its
     * parts list to SignatureService.uploadFile. Every doUploadFile overload ends here once it has
     * bytes.
     */
    private static void doUploadFileImpl(String fileName, byte[] bytes, BaseHttpCallBack callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part's content type is multipart/form-data whatever the bytes actually hold.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        builder.addFormDataPart("file", fileName, body);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Calls ApiManager directly instead of the call helper; the enqueue is the same.
        ApiManager.getInstance().callEnqueue(ApiManager.getInstance().create(SignatureService.class).uploadFile(parts), callback);
    }

    //上传文件
    public static void doUploadFile(String path, BaseHttpCallBack baseHttpCallBack) {
        // Only the last path segment is sent as the file name; for example /sdcard/a/doc.pdf goes
        // out as doc.pdf.
        File file = new File(path);
        byte[] bytes = FileUtils.getBytes(file);
        // When FileUtils.getBytes returns null nothing is sent, and the callback hears of it.
        if (bytes != null) {
            doUploadFileImpl(file.getName(), bytes, baseHttpCallBack);
        } else {
            baseHttpCallBack.onFailure("文件读取失败");
        }
    }

    //上传文件
    public static void doUploadFile(File file, CallBack baseHttpCallBack) {
        byte[] bytes = FileUtils.getBytes(file);
        // Same rule as the path overload: an unreadable file sends nothing and fails the callback.
        if (bytes != null) {
            doUploadFileImpl(file.getName(), bytes, baseHttpCallBack);
        } else {
            baseHttpCallBack.onFailure("文件读取失败");
        }

    }

    public static void doUploadFile(byte[] bytes, CallBack baseHttpCallBack) {
        // The bytes are passed on as given, with an empty file name on the part.
        doUploadFileImpl("", bytes, baseHttpCallBack);
    }

    public static void doDownloadFile(String id, String filePath, BaseHttpCallBack baseHttpCallBack) {

        // Enqueues its own Retrofit Callback rather than going through ApiManager.callEnqueue so
        // it can reach the raw body stream and write it to filePath.
        create(SignatureService.class).downloadFile(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    // saveRemotePDF receives the callback, so it is the one that reports success
                    // or a write failure.
                    PDFOperateHelper.saveRemotePDF(filePath, is, baseHttpCallBack);
                } else {
                    try {
                        // On a non-2xx status the error body text becomes the failure message; if
                        // that text can't be read, a fixed message is sent instead.
                        baseHttpCallBack.onFailure(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        baseHttpCallBack.onFailure("接口异常");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors such as no connection or a timeout arrive here, and only the
                // Throwable's message is passed on.
                baseHttpCallBack.onFailure(t.getMessage());
            }


        });
    }


    public static boolean isMainThread() {
        // myLooper returns null on a thread without a Looper, so such threads count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    public static void doDownloadEncryptFile(String id, BaseHttpCallBack baseHttpCallBack) {

        create(SignatureService.class).downloadFile(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    InputStream is = response.body().byteStream();

                    // Debug output of the thread check only; it does not affect the flow.
                    Log.d(TAG, "线程：" + isMainThread());
                    // read the stream off the main thread
                    SingleThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // toBytes drains the whole stream into memory, so a large file is
                                // held fully in one array. onSuccess is then called on the
                                // executor's thread, not on the thread that ran onResponse, which
                                // Retrofit runs on the main thread on Android.
                                byte[] bytes = FileUtils.toBytes(is);

                                baseHttpCallBack.onSuccess(bytes);

                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read error after a successful status still ends in onFailure
                                // with a fixed message, so the caller gets a failure rather than
                                // silence.
                                baseHttpCallBack.onFailure("接口异常");
                            }
                        }
                    });
                } else {
                    try {
                        // Error-body handling is the same as in doDownloadFile.
                        baseHttpCallBack.onFailure(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        baseHttpCallBack.onFailure("接口异常");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                baseHttpCallBack.onFailure(t.getMessage());
            }


        });
    }

    public static void doGetIndexInfo(BaseHttpCallBack baseHttpCallBack) {

        call(create(UserService.class).getIndexInfo(), baseHttpCallBack);
    }

    public static void doConvertPDF(String fileId, CallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The id goes out under wordFileId. This method takes a CallBack; because call accepts it,
        // CallBack must be a kind of BaseHttpCallBack.
        params.put("wordFileId", fileId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(SignatureService.class).convertPDF(body), baseHttpCallBack);
    }

    public static void doSendEmailCode(String email, String type, BaseHttpCallBack baseHttpCallBack) {
        // Same shape as doSendVerCode, but keyed by email and with no image code or randomStr.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).sendEmailCode(body), baseHttpCallBack);
    }

    //忘记密码
    public static void doForgetPwd(String account, String pwd, String verCode, BaseHttpCallBack baseHttpCallBack) {
        // The new password travels as newPassword with the code as verCode; doModifyPwd instead
        // sends the old password as password and no code.
        Map<String, Object> params = new HashMap<>();
        params.put("newPassword", pwd);
        params.put("username", account);
        params.put("verCode", verCode);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).forgetPwd(body), baseHttpCallBack);
    }

    //修改密码
    public static void doModifyPwd(String old, String newPwd, CallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("newPassword", newPwd);
        params.put("password", old);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).modifyPwd(body), baseHttpCallBack);
    }

    //获取区块链证据详情
    public static void doGetEvidenceDetailById(String id, BaseHttpCallBack baseHttpCallBack) {
        // Wraps the single id in a JSON object; for example id 42 gives {"evidenceId":"42"}, a
        // string because the parameter is a String.
        Map<String, Object> params = new HashMap<>();
        params.put("evidenceId", id);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(EvidenceService.class).getEvidenceDetail(body), baseHttpCallBack);
    }

    //文件上传
    public static void doUploadFiles(List<ByteWrapper> files, BaseHttpCallBack baseHttpCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each wrapper becomes one part under the repeated field files with its own file name, so
        // N wrappers give N parts in list order.
        for (ByteWrapper bd : files) {
            RequestBody part = RequestBody.create(MediaType.parse("multipart/form-data"), bd.getSrc());
            builder.addFormDataPart("files", bd.getFileName(), part);
        }
        // MultipartBody.Builder.build() throws IllegalStateException when no part was added, so an
        // empty list fails the callback here before any request is made.
        if (files.isEmpty()) {
            baseHttpCallBack.onFailure("没有可上传的文件");
            return;
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        ApiManager.getInstance().callEnqueue(ApiManager.getInstance().create(SignatureService.class).uploadFiles(parts), baseHttpCallBack);
    }

    //文件上传
    public static void doUploadFileItems(List<FileMultiItem> files, BaseHttpCallBack baseHttpCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The flag, not the list size, decides the empty case: a list of three items that all lack
        // a file builds no part and fails the callback.
        boolean hasFile = false;
        for (FileMultiItem bd : files) {
            // Items without a file are skipped. If every item lacks one, no part is added and the
            // callback fails, as in doUploadFiles.
            if (null != bd.getFile()) {
                hasFile = true;
                RequestBody part = RequestBody.create(MediaType.parse("multipart/form-data"), bd.getFile());
                // Every part here is named file whatever the item holds, unlike doUploadFiles,
                // which sends each wrapper's own name.
                builder.addFormDataPart("files", "file", part);
            }

        }
        if (!hasFile) {
            baseHttpCallBack.onFailure("没有可上传的文件");
            return;
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        ApiManager.getInstance().callEnqueue(ApiManager.getInstance().create(SignatureService.class).uploadFiles(parts), baseHttpCallBack);
    }


    //定制区块链证书
    public static void doPutEvidence(EvidenceParams evidenceParams, BaseHttpCallBack baseHttpCallBack) {
        // The whole EvidenceParams object is serialized as the body; the company id is read only
        // to choose the endpoint and is not added to the body, unlike the web-evidence methods
        // below.
        String str = JSON.toJSONString(evidenceParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        String companyId = CacheManager.getInstance().getCompanyId();
        // TextUtils.isEmpty treats null and an empty string alike, so either one picks the
        // personal endpoint.
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).putEvidence(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).putOrgEvidence(body), baseHttpCallBack);
        }
    }

    //获取区块链CA
    public static void doGetEvidenceCA(String cerId, BaseHttpCallBack baseHttpCallBack) {
        // Sends the certificate id under evidenceId, the same field doGetEvidenceDetailById uses.
        Map<String, Object> params = new HashMap<>();
        params.put("evidenceId", cerId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(EvidenceService.class).getEvidenceCA(body), baseHttpCallBack);
    }

    //获取注销验证码
    public static void doGetCancellationCode(BaseHttpCallBack baseHttpCallBack) {
        call(create(UserService.class).getCancellationCode(), baseHttpCallBack);
    }

    public static void doCancellation(String code, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The code is sent under verifyCode as the only field.
        params.put("verifyCode", code);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).cancellation(body), baseHttpCallBack);
    }

    public static void doSubmitSuggest(String content, String contact, List<String> outResults, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("describe", content);
        params.put("contact", contact);
        // outResults is written as a JSON array under images; for example two entries give
        // "images":["a","b"], next to the describe and contact text.
        params.put("images", outResults);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).submitSuggest(body), baseHttpCallBack);
    }

    public static void doGetImageCode(String randomUUID, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("randomStr", randomUUID);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        // Bypasses ApiManager like the downloads because the response is raw bytes. Unlike
        // doDownloadEncryptFile, the stream is read directly inside onResponse, and a non-2xx
        // status ends in a fixed message without reading the error body.
        create(UserService.class).getImageCode(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    try {
                        byte[] bytes = FileUtils.toBytes(is);
                        baseHttpCallBack.onSuccess(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        baseHttpCallBack.onFailure(e.getMessage());
                    }
                } else {
                    baseHttpCallBack.onFailure("请求异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                baseHttpCallBack.onFailure(t.getMessage());
            }


        });
    }

    //获取实名认证token
    public static void doGetAuthToken(String name, String id, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The ID card number and name go in one JSON object; the response reaches the callback
        // without any handling here.
        params.put("idCardNumber", id);
        params.put("name", name);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).getAuthToken(body), baseHttpCallBack);
    }

    //获取用户认证结果
    public static void doGetAuthResult(String bizId, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // bizId is forwarded unchanged as the only field.
        params.put("bizId", bizId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).getAuthResult(body), baseHttpCallBack);
    }

    //发起证据存证证书申请
    public static void doPutEvidenceFiles(String evidenceId, List<EvidenceFile> fileIds, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("evidenceId", evidenceId);
        // The EvidenceFile list is serialized as a nested JSON array of objects under fileList.
        params.put("fileList", fileIds);
        // Both the list's toString and the final JSON are written to the debug log under devlog,
        // so the file entries appear in logs.
        Log.d("devlog", fileIds.toString());
        String str = JSON.toJSONString(params);
        Log.d("devlog", str);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(EvidenceService.class).putEvidenceFiles(body), baseHttpCallBack);
    }

    //获取区块链存证记录列表
    public static void doGetCREvidenceList(String companyId, String category, String name, int pageNum, int pageSize, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the other evidence list calls, companyId comes from the caller rather than from
        // CacheManager, and the request always goes to one endpoint whatever its value.
        params.put("companyId", companyId);
        params.put("category", category);
        // Paging goes out as page and size, the same keys the other list methods use.
        params.put("page", pageNum);
        params.put("size", pageSize);
        params.put("name", name);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(EvidenceService.class).getCREvidenceList(body), baseHttpCallBack);
    }

    //网页快照
    public static void doPutWebEvidence(String url, String name, String intro, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("name", name);
        // The intro argument is sent under the field consist.
        params.put("consist", intro);
        String companyId = CacheManager.getInstance().getCompanyId();
        // The cached company id is both put in the body and used to pick the endpoint. fastjson
        // leaves null map values out by default, so with no cached company the body has no
        // companyId key and the personal putWebEvidence endpoint is used.
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).putWebEvidence(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).putOrgWebEvidence(body), baseHttpCallBack);
        }
    }

    //查询生成状态
    public static void doQueryWebEvidenceStatus(String evidenceId, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // Sends only webEvidenceId and never reads the company id, so personal and organisation
        // snapshots share one status endpoint.
        params.put("webEvidenceId", evidenceId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(EvidenceService.class).queryWebEvidenceStatus(body), baseHttpCallBack);
    }

    //查询网页快照详情
    public static void doGetWebEvidenceById(String evidenceId, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("webEvidenceId", evidenceId);
        // Same company routing as doPutWebEvidence, here choosing between getWebEvidenceById and
        // getOrgWebEvidenceById.
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).getWebEvidenceById(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).getOrgWebEvidenceById(body), baseHttpCallBack);
        }
    }

    //公共存证证书列表
    public static void doGetPublicEvidenceList(int curPage, int pageSize, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // Page and size are passed through unchanged with no bounds applied here; for example
        // curPage 0 is sent as 0.
        params.put("page", curPage);
        params.put("size", pageSize);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).getPublicEvidenceList(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).getOrgPublicEvidenceList(body), baseHttpCallBack);
        }
    }


    //发证
    public static void doPutIssue(String evidenceId, String result, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("evidenceId", evidenceId);
        // The result argument goes out as content beside evidenceId, and routing follows the
        // cached company id as above.
        params.put("content", result);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).putIssue(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).putOrgIssue(body), baseHttpCallBack);
        }
    }

    //获取网页快照列表
    public static void doGetWebEvidenceList(int curPage, int pageSize, BaseHttpCallBack baseHttpCallBack) {
        // Mirrors doGetPublicEvidenceList field for field and differs only in its two endpoints.
        Map<String, Object> params = new HashMap<>();
        params.put("page", curPage);
        params.put("size", pageSize);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).getWebEvidenceList(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).getOrgWebEvidenceList(body), baseHttpCallBack);
        }
    }

    //获取公共存证详情
    public static void doGetPublicEvidenceById(String id, BaseHttpCallBack baseHttpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // This detail call sends the id as issueEvidenceId rather than evidenceId.
        params.put("issueEvidenceId", id);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).getPublicEvidenceById(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).getOrgPublicEvidenceById(body), baseHttpCallBack);
        }
    }

    //获取证书信息
    public static void doQueryWebObtain(BaseHttpCallBack baseHttpCallBack) {
        String companyId = CacheManager.getInstance().getCompanyId();
        // The test is reversed relative to the other methods: with a company id, a JSON body
        // carrying it goes to queryOrgWebObtain, and without one queryWebObtain is called with no
        // body at all.
        if (!TextUtils.isEmpty(companyId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("companyId", companyId);
            String str = JSON.toJSONString(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
            call(create(EvidenceService.class).queryOrgWebObtain(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).queryWebObtain(), baseHttpCallBack);
        }
    }

    //获取网页快照保全函详情
    public static void doGetStoreLetterById(String id, BaseHttpCallBack baseHttpCallBack) {
        // Reading and applying for a store letter build the same body, webEvidenceId plus
        // companyId, and differ only in which pair of endpoints they call.
        Map<String, Object> params = new HashMap<>();
        params.put("webEvidenceId", id);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).getStoreLetter(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).getOrgStoreLetter(body), baseHttpCallBack);
        }
    }

    //生成网页快照保全函
    public static void doApplyStoreLetter(String id, BaseHttpCallBack baseHttpCallBack) {
        // Same body as doGetStoreLetterById, sent to the apply endpoints.
        Map<String, Object> params = new HashMap<>();
        params.put("webEvidenceId", id);
        String companyId = CacheManager.getInstance().getCompanyId();
        params.put("companyId", companyId);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        if (TextUtils.isEmpty(companyId)) {
            call(create(EvidenceService.class).applyStoreLetter(body), baseHttpCallBack);
        } else {
            call(create(EvidenceService.class).applyOrgStoreLetter(body), baseHttpCallBack);
        }
    }

    //获取意见反馈列表
    public static void doGetSuggestionList(int curPage, int pageSize, BaseHttpCallBack baseHttpCallBack) {
        // Paging only; the company id is not read, so there is a single endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("page", curPage);
        params.put("size", pageSize);
        String str = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        call(create(UserService.class).suggestionList(body), baseHttpCallBack);
    }


}
