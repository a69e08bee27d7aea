/*
 * Runs a local HTTP server on a free port that answers every path with 404 and a short body, then
 * calls each HttpHelper request method 21 times in a row. The calls run inside a FutureTask on a
 * daemon thread. A request stuck waiting for a connection therefore fails the test at the 10 s
 * limit and does not keep the JVM alive.
 */
package com.elvetia.comm.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The shared client pools 20 connections; more answers than that in a row must not wait for one. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private String url;

    @Before
    public void answerNotFound() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "not found".getBytes();
            // The declared length matches the body, so the client can read the response to its
            // end.
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A request that waits for a pooled connection waits 60 s, so more than 10 s in all fails. */
    private static void moreThanThePool(Callable<String> request) throws Exception {
        FutureTask<Void> all = new FutureTask<>(() -> {
            // 21 is one more than the pool size given in the class comment, so the last call needs
            // a connection released by an earlier one.
            for (int i = 0; i < 21; i++) {
                // Each method is expected to return an empty string for a 404 answer.
                assertEquals("", request.call());
            }
            return null;
        });
        Thread caller = new Thread(all);
        // Daemon, so a thread still blocked after a timeout does not keep the JVM running.
        caller.setDaemon(true);
        caller.start();
        // Throws TimeoutException after 10 s; an assertion failure inside the loop comes back
        // wrapped in ExecutionException.
        all.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getsAnsweredNotFound() throws Exception {
        moreThanThePool(() -> HttpHelper.doGet(url, null));
    }

    @Test
    public void postsWithHeadersAnsweredNotFound() throws Exception {
        moreThanThePool(() -> HttpHelper.postWithHeaders(url, Collections.singletonMap("Authorization", "placeholder"),
                new ByteArrayEntity(new byte[]{1})));
    }

    @Test
    public void postedEntitiesAnsweredNotFound() throws Exception {
        moreThanThePool(() -> HttpHelper.postEntity(url, new ByteArrayEntity(new byte[]{1})));
    }
}
