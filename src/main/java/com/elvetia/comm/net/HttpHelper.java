/*
 * Builds and sends HTTP requests through one lazily created Apache HttpClient that every caller
 * shares. Bodies come from buildFormEntity (URL-encoded pairs) or buildMultipartEntity
 * (hand-assembled multipart bytes). doGet, postWithHeaders and postEntity each run on getClient()
 * and return the UTF-8 body of a 200 response. For any other status they return an empty string
 * after consuming the body so the pooled connection can be reused. IOExceptions are caught and
 * logged inside each method rather than thrown.
 */
package com.elvetia.comm.net;

import android.util.Log;

import com.elvetia.comm.net.mode.FOSReqEntity;
import com.elvetia.comm.util.FOSAWLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/** http 连接操作帮助类 */
public final class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();
    /**
     * Shared by all requests and threads; getClient creates it on first use and never replaces it
     * afterwards.
     */
    private static HttpClient client = null;
    /**
     * headers may be null or empty. Any status other than 200, or an IOException, yields "". The
     * body of any other status is read off, so its pooled connection is released.
     */
    static String doGet(String getUrl, Map<String, String> headers) {
        Log.d(TAG, "httpGet");
        String content = "";
        try {

            HttpGet httpGet = new HttpGet(getUrl);
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    httpGet.addHeader(item.getKey(), item.getValue());
                }
            }
            HttpResponse httpResponse = getClient().execute(httpGet);
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == 200) {
                byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());
                // The body is decoded as UTF-8 whatever charset the server declares.
                content = new String(bytes, "UTF-8");
                Log.d(TAG, " response ");
            } else if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception:" + e.getMessage());
        }
        return content;
    }

    /**
     * Follows the same outcome rules as doGet: headers may be null or empty, a 200 body comes back
     * as UTF-8 text, and any other status, a timeout or another IOException yields an empty
     * string.
     */
    public static String postWithHeaders(String path, Map<String, String> headers , HttpEntity entity) {
        Log.d(TAG, " httpPost() ");
        String content = "";
        try {
            HttpPost post = new HttpPost(path);
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    post.addHeader(item.getKey(), item.getValue());
                }
            }
            post.setEntity(entity);
            HttpClient client = getClient();
            // This is set on the shared client's own parameters, so it stays in effect for every
            // later request through that client, GETs included.
            client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
            HttpResponse response = client.execute(post);
            if (response != null) {
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                    content = new String(bytes, "UTF-8");
                    Log.d(TAG, " response ");
                } else if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        }
        return content;
    }
    /**
     * Works like postWithHeaders but takes no caller headers and always declares a URL-encoded
     * UTF-8 form body, which matches what buildFormEntity produces. Unlike the other request
     * methods, it logs the full response text.
     */
    public static String postEntity(String path, HttpEntity entity) {
        FOSAWLogger.d(" httpPost() ");
        String content = "";
        try {
            HttpPost post = new HttpPost(path);
            HttpClient client = getClient();
            client.getParams().setParameter("http.protocol.allow-circular-redirects", true);

            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            if (response != null) {
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                    content = new String(bytes, "UTF-8");
                    Log.d(TAG, " response " + content);
                } else if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, " Exception: " + e.getMessage());
        }
        return content;
    }
    /**
     * Turns each entry into a name/value pair through the value's toString, then URL-encodes the
     * pairs as UTF-8 in the map's iteration order. For example, {a=1, b=x y} becomes a=1&b=x+y.
     * params and every value must be non-null. If the encoding is rejected the method returns
     * null, which makes RequestTask send a GET instead.
     */
    static HttpEntity buildFormEntity(Map<String, Object> params) {
        UrlEncodedFormEntity entity = null;
        try {
            List<NameValuePair> pairs = new ArrayList<>(params.size());
            for (Map.Entry<String, Object> param : params.entrySet()) {
                pairs.add(new BasicNameValuePair(param.getKey(), param.getValue().toString()));
            }
            entity = new UrlEncodedFormEntity(pairs, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * Assembles a multipart/form-data body in memory: one text part per params entry, then the
     * parts for each entity, then the closing boundary. Either argument may be null. The whole
     * body, file bytes included, is held as a single byte array.
     */
    static HttpEntity buildMultipartEntity(Map<String, Object> params,List<FOSReqEntity> entities) {
        // The content type set at the end names this same boundary, which is how the receiver
        // splits the parts.
        String boundary = "Boundary-no-uuid";

        byte[] beginBoundary = ("--" + boundary + "\r\n").getBytes();
        byte[] endBoundary = ("--" + boundary + "--" + "\r\n").getBytes();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (String key : params.keySet()) {
                    // Each text part is a boundary line, a Content-Disposition header with the
                    // name in quotes, a blank line, the value and CRLF. For params {a=1} this
                    // writes --Boundary-no-uuid CRLF, Content-Disposition: form-data; name="a"
                    // CRLF CRLF, then 1 CRLF. String.valueOf writes a null value as the text null.
                    byteArrayOutputStream.write(("--" + boundary + "\r\n").getBytes());
                    byteArrayOutputStream.write(String.format(Locale.getDefault(),"Content-Disposition: form-data; name=\"%s\"\r\n\r\n", key).getBytes("UTF-8"));
                    byteArrayOutputStream.write(String.valueOf(params.get(key)).getBytes("UTF-8"));
                    byteArrayOutputStream.write("\r\n".getBytes());
                }
            }
            if (entities != null) {
                for (FOSReqEntity entity : entities) {
                    // mMediaType must be non-null. An audio entity yields two parts: a file part
                    // named by getName, with the fixed filename voice.wav, holding getPostBytes;
                    // then a text part named content whose value is getFileName. The continue
                    // skips the generic file part below.
                    if(entity.mMediaType.equals(FOSMediaType.AUDIO.name())){
                        byteArrayOutputStream.write(beginBoundary);
                        byteArrayOutputStream.write(String.format(Locale.getDefault(),
                                "Content-Disposition: form-data; name=%s; filename=%s\r\n",entity.getName(),"voice.wav").getBytes("UTF-8"));
                        byteArrayOutputStream.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
                        byte[] bytes = entity.getPostBytes();
                        byteArrayOutputStream.write(bytes, 0, bytes.length);
                        byteArrayOutputStream.write("\r\n".getBytes());
                        byteArrayOutputStream.write(beginBoundary);
                        byteArrayOutputStream.write(String.format(Locale.getDefault(),
                                "Content-Disposition: form-data; name=%s\r\n\r\n","content").getBytes("UTF-8"));
                        byteArrayOutputStream.write(entity.getFileName().getBytes("UTF-8"));
                        byteArrayOutputStream.write("\r\n".getBytes("UTF-8"));

                        continue;
                    }
                    // Every other entity becomes one file part carrying its own file name and its
                    // getFileData bytes; here, unlike in text parts, the names are written without
                    // quotes.
                    byteArrayOutputStream.write(beginBoundary);
                    byteArrayOutputStream.write(String.format(Locale.getDefault(),
                            "Content-Disposition: form-data; name=%s; filename=%s\r\n",entity.getName(),entity.getFileName()).getBytes("UTF-8"));
                    byteArrayOutputStream.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
                    byte[] bytes = entity.getFileData();
                    byteArrayOutputStream.write(bytes, 0, bytes.length);
                    byteArrayOutputStream.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary is always written, so with no params and no entities the body
            // is just --Boundary-no-uuid-- followed by CRLF.
            byteArrayOutputStream.write(endBoundary);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception:" + e.getMessage());
        }
        // After an IOException the bytes written so far still become the entity.
        ByteArrayEntity entity = new ByteArrayEntity(byteArrayOutputStream.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        // This sets a Content-Encoding value of UTF-8 on the entity; the text parts get their
        // charset from the explicit getBytes("UTF-8") calls above.
        entity.setContentEncoding("UTF-8");
        return entity;
    }
    /**
     * Synchronized so concurrent first callers build just one client. The pool allows 20
     * connections in total and 20 per host, and waits at most 60 s for a free connection. Connect
     * and read timeouts are also 60 s. http uses port 80, and https uses port 443 with the default
     * SSL socket factory.
     */
    static synchronized HttpClient getClient() {
        if (client == null) {
            final BasicHttpParams params = new BasicHttpParams();
            ConnManagerParams.setTimeout(params, 60000);
            ConnManagerParams.setMaxTotalConnections(params, 20);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            try {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme(
                        "http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sf, 443));

                ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                        params, schemeRegistry);

                client = new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
                e.printStackTrace();
                // If the pooled setup fails, the client gets its default connection manager but
                // keeps the timeout parameters set above.
                client = new DefaultHttpClient(params);
            }
        }

        return client;
    }
}
