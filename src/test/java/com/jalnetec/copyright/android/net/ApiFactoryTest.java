/*
 * Tests ApiFactory login, token refresh, expiry handling and failure messages against the local
 * backend that AppTest runs. Each call's answer is read as a pair: a body in the first slot and a
 * failure message in the second. The login helper puts the parsed token into CacheManager, and
 * later ApiFactory calls in the same test then use that cache. The last test swaps the backend for
 * a server that always answers 503 on the same port. It restarts the backend afterwards.
 */
package com.jalnetec.copyright.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import backend.Server;

public class ApiFactoryTest extends AppTest {

    /**
     * Logs in with a password through the OAuth2 call, fails the test on any error message, and
     * stores the parsed AccessToken in CacheManager so later calls carry it.
     */
    private static AccessToken login(String user, String password) {
        String[] answer = call(callback -> ApiFactory.doLoginByOAuth2(user, password, callback));
        assertNull(answer[1]);
        AccessToken token = JSON.parseObject(answer[0], AccessToken.class);
        CacheManager.getInstance().setAccessToken(token);
        return token;
    }

    @Test
    public void passwordLoginCachesTheTokenThatTheNextCallCarries() {
        register("13800000001", "secret1");
        login("13800000001", "secret1");
        // No token is passed here, so the username in the index reply can only match if the call
        // carried the cached token.
        String[] answer = call(ApiFactory::doGetIndexInfo);
        assertEquals("13800000001", JSON.parseObject(answer[0], IndexInfo.class).getUsername());
    }

    @Test
    public void wrongPasswordAndDeadTokensGoBackToLogin() {
        start();
        register("13800000002", "secret2");
        assertEquals("用户名或密码错误", call(callback -> ApiFactory.doLoginByOAuth2("13800000002", "nope", callback))[1]);

        // an expired access token is refreshed before the call goes out
        AccessToken token = login("13800000002", "secret2");
        // An expiry time of 0 puts the token far in the past, so the next call has to refresh it
        // first; the check after it sees a new cached access token.
        ReflectionHelpers.setField(token, "accessTokenExpiresTime", 0L);
        assertNull(call(ApiFactory::doGetIndexInfo)[1]);
        assertTrue(!token.getAccess_token().equals(CacheManager.getInstance().getAccessToken().getAccess_token()));

        // a token the server no longer knows sends the app to login, flagged for a new code check
        ReflectionHelpers.setField(CacheManager.getInstance().getAccessToken(), "access_token", "unknown");
        assertEquals("用户信息已过期，请重新登录", call(ApiFactory::doGetIndexInfo)[1]);
        assertNotNull(shown(LoginFragment.class));
        assertTrue(CacheManager.getInstance().isExpire());
    }

    @Test
    public void aCaptchaRequestTheBackendRefusesFails() throws IOException {
        // The refusing server must take the backend's port so the app reaches it; the port comes
        // from the server.port system property and defaults to 8089.
        int port = Integer.getInteger("server.port", 8089);
        server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        down.createContext("/", exchange -> {
            // A 503 with length -1 sends headers and no body; the assertion expects the app to
            // report this as its generic request-failure message.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            assertEquals("请求异常", call(callback -> ApiFactory.doGetImageCode("key", callback))[1]);
        } finally {
            down.stop(0);
            // The backend is restarted on the same port in finally, so it comes back even when the
            // assertion fails.
            server = Server.start(port);
        }
    }
}
