/*
 * Builds one shared Retrofit instance whose OkHttp interceptor adds device headers and an auth
 * header to each request, and routes responses through callEnqueue, which unwraps the server's
 * code/msg/data envelope into BaseHttpCallBack calls. Requests carrying a TAG header are token
 * calls: they get Basic client credentials or no auth, may be redirected to the api.host property,
 * and skip envelope parsing in callEnqueue. Untagged requests take a bearer token from
 * CacheManager, refreshing it first when it has expired. init must supply the activity before 401
 * handling or the update dialog can use it, and call executes a request synchronously and caches
 * the AccessToken parsed from its body.
 */
package com.jalnetec.copyright.android.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.AppContext;
import com.jalnetec.copyright.android.MainActivity;
import com.jalnetec.copyright.android.base.BaseActivity;
import com.jalnetec.copyright.android.base.Constants;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.DialogHelper;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.nightlight.app.support.SupportFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>
 * 网络请求控制类
 */
public class ApiManager {

    /**
     * Both timeouts are in seconds, since the constructor passes TimeUnit.SECONDS.
     */
    private static final int DEFAULT_TIME_OUT = 10;

    private static final int DEFAULT_READ_TIME_OUT = 10;

    private static final String TAG = ApiManager.class.getSimpleName();

    // The system property api.host (e.g. http://localhost:8089/) moves the API and the token calls to another host
    public static final String mDomainUrl = System.getProperty("api.host", "https://test.example/") + "fa-api/";
    public static final String mFileDomainUrl = mDomainUrl.concat("admin/file/download?file_id=");

    /**
     * Client id and secret form the HTTP Basic credentials sent only on requests tagged
     * ACCESS_TOKEN.
     */
    protected static final String HEADER_CLIENT_ID = "greeting-app";
    protected static final String HEADER_CLIENT_SECRET = "";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Prefixed to the cached access token on untagged requests.
     */
    private static final String USER_TOKEN_PREFIX = "Bearer ";

    private static ApiManager instance;

    /**
     * Set by init; used to open the login screen on a 401 and to show the update dialog on code
     * 603.
     */
    private BaseActivity activity;

    private final Retrofit mRetrofit;

    /**
     * Filled once by customHeader and then reused for every request.
     */
    private Map<String, String> mParams;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }

        return instance;
    }

    public void init(MainActivity activity) {
        this.activity = activity;
    }

    public ApiManager() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // Runs on OkHttp's thread for every request before it is sent, so URL, headers and token
        // are resolved per call.
        okHttpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            if (System.getProperty("api.host") != null && request.header("TAG") != null) { // token calls
                request = request.newBuilder().url(System.getProperty("api.host") + request.url().encodedPath().substring(1)).build();
            }
            Request.Builder builder = request.newBuilder();
            // headers() replaces the whole header set, dropping TAG from the outgoing request,
            // which is why the tag is read from the original request below.
            builder.headers(Headers.of(customHeader()));
            builder.addHeader("Accept-Language", "zh-cn"); // 语言
            builder.addHeader("User-Agent", "Android");
            String tag = request.headers().get("TAG");
            // ACCESS_TOKEN marks the token request itself, which authenticates the client with
            // Basic credentials instead of a user token.
            if (TextUtils.equals("ACCESS_TOKEN", tag)) {
                builder = request.newBuilder().addHeader(HEADER_AUTHORIZATION, Credentials.basic(HEADER_CLIENT_ID, HEADER_CLIENT_SECRET));
            } else if (TextUtils.isEmpty(tag)) {
                // With no cached token the request goes out without Authorization.
                AccessToken accessToken = CacheManager.getInstance().getAccessToken();
                if (accessToken != null) {
                    String token = null;
                    if (accessToken.isNeedRefreshToken()) { // 过期了需要刷新
                        // The refresh runs synchronously inside the interceptor, so this request
                        // waits for the new token before it proceeds.
                        token = ApiFactory.doRefreshAccessToken(accessToken.getRefresh_token()); // 重新获取新的access_token
                    } else { // 没过期，直接使用
                        token = accessToken.getAccess_token();
                    }
                    builder.addHeader(HEADER_AUTHORIZATION, USER_TOKEN_PREFIX.concat(token));
                }
            }

            return chain.proceed(builder.build());
        });

        // Every service made by create resolves its relative paths against mDomainUrl.
        mRetrofit = new Retrofit.Builder().client(okHttpClientBuilder.build()).baseUrl(mDomainUrl).build();
    }

    /**
     * Built once and cached, so version and device values are read only on the first request.
     * Synchronized, as requests on several OkHttp threads may ask for it at once.
     */
    private synchronized Map<String, String> customHeader() {
        if (mParams == null) {
            mParams = new HashMap<>();
            mParams.put("app-id", Constants.appId);
            mParams.put("channel", Constants.appChannel);
            mParams.put("version", AppUtils.getVersionName());
            mParams.put("deviceId", AppUtils.getUniqueDeviceId(AppContext.getInstance()));
            mParams.put("deviceType", "Android");
            mParams.put("osVersion",AppUtils.getOsVersion());
            mParams.put("osBranch", AppUtils.getOsBranch());
            mParams.put("userClient", "Android");
        }

        return mParams;
    }

    /**
     * Posted to the UI thread because fragment navigation must run there; an existing
     * LoginFragment is reused, and the cached token is cleared and marked expired before the
     * screen is started.
     */
    private void toLogin(){
        activity.runOnUiThread(() -> {
            LoginFragment loginFragment = activity.findFragment(LoginFragment.class);
            if (loginFragment == null) {
                loginFragment = LoginFragment.newInstance();
            }

            CacheManager.getInstance().clearAccessToken();
            CacheManager.getInstance().setExpire(true);
            activity.start(loginFragment, SupportFragment.SINGLETASK);
        });
    }

    public <T> T create(Class<T> service){
        return mRetrofit.create(service);
    }

    /**
     * Reports no network straight to onFailure without enqueueing; otherwise logs the URL and body
     * and handles the reply asynchronously.
     */
    public void callEnqueue(Call<ResponseBody> call, final BaseHttpCallBack httpCallBack) {
        if (!AppUtils.isNetworkAvailable()) {
            httpCallBack.onFailure("没有网络连接");
        } else {
            Log.d(TAG, "请求地址：" + call.request().url());
            printParams(call.request().body());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpCallBack.onFailure(t.getMessage());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept in data and reused by
                            // every branch.
                            String data = response.body().string();
                            // 带TAG头的请求直接返回原始响应
                            if (!TextUtils.isEmpty(call.request().header("TAG"))){
                                httpCallBack.onSuccess(data);
                            } else {
                                // Other responses are an envelope, and code 0 passes only its data
                                // field on, e.g. {"code":0,"data":"x"} calls onSuccess("x").
                                ApiBean apiBean = JSON.parseObject(data, ApiBean.class);
                                Log.d(TAG, "响应参数：" + data);
                                if (apiBean != null) {
                                    if (apiBean.getCode() == 0) { // 成功
                                        httpCallBack.onSuccess(apiBean.getData());
                                    } else if(apiBean.getCode() == 603){ // 版本更新
                                        // Code 603 expects data to be a JSON object with a
                                        // downloadUrl field; neither onSuccess nor onFailure is
                                        // called for this code.
                                        JSONObject jsonObj = JSON.parseObject(apiBean.getData());
                                        String downloadUrl = jsonObj.getString("downloadUrl");
                                        DialogHelper.getInstance().showDownloadDialog(activity, downloadUrl);
                                    } else {
                                        httpCallBack.onFailure(apiBean.getMsg());
                                    }
                                } else {
                                    httpCallBack.onFailure("响应参数异常");
                                }
                            }
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && activity != null) {
                            String errorBody = response.errorBody().string();
                            String msg = "用户信息已过期，请重新登录";
                            // Only an exact match of this error body is reported as a wrong
                            // username or password; any other 401 is treated as an expired login.
                            if(TextUtils.equals("{\"error\":\"invalid_grant\",\"error_description\":\"Invalid user credentials\"}", errorBody)){
                               msg = "用户名或密码错误";
                            }
                            // toLogin only posts work to the UI thread, so the failure callback
                            // still runs right after it.
                            toLogin();
                            httpCallBack.onFailure(msg);
                        } else {
                            String data = response.errorBody().string();
                            Log.d(TAG, "响应异常：" + data);
                            String msg = "请求异常";
                            // The substring check only guards parsing; the body must still be
                            // valid JSON, otherwise the exception is caught below and its message
                            // reported.
                            if (!TextUtils.isEmpty(data) && data.contains("msg")) {
                                msg = JSON.parseObject(data).getString("msg");
                                Log.d(TAG, "错误响应：" + msg);
                            }
                            httpCallBack.onFailure(msg);
                        }
                    } catch (Exception e) {
                        // Catches JSON and IO errors from the branches above, using a fixed format
                        // message when the exception carries none.
                        String msg = TextUtils.isEmpty(e.getMessage()) ? "接口格式异常" : e.getMessage();
                        httpCallBack.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Blocks the calling thread, so it must not run on Android's main thread; a 2xx body is parsed
     * as an AccessToken, cached and its access token returned, while non-2xx replies and IO errors
     * return an empty string.
     */
    public String call(Call<ResponseBody> call) {
        try {
            Response<ResponseBody> liveResponse = call.execute();
            if (liveResponse.isSuccessful()){
                String data = liveResponse.body().string();
                AccessToken accessToken = JSON.parseObject(data, AccessToken.class);
                CacheManager.getInstance().setAccessToken(accessToken);
                return accessToken.getAccess_token();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies the body into a separate buffer only to log it.
     */
    private void printParams(RequestBody requestBody){
        if (requestBody != null) {
            Buffer bufferedSink = new Buffer();
            try {
                requestBody.writeTo(bufferedSink);
                // UTF-8 is the default, and a content type that names its own charset overrides
                // it.
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(Util.UTF_8);
                }

                String requestParams = bufferedSink.readString(charset);
                Log.d(TAG, "请求参数：" + requestParams);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
