package com.jalnetec.copyright.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.cache.CacheDoubleUtils;
import com.nightlight.app.support.SupportFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Server;

/**
 * Runs the app from MainActivity against the stand-in backend, which the surefire settings point
 * the app at (api.host, server.port).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Server server;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = Server.start(Integer.getInteger("server.port", 8089));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The caches are static and would outlive the application of the test before. */
    @Before
    public void clearCaches() throws Exception {
        Field stores = CacheDoubleUtils.class.getDeclaredField("CACHE_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }

    protected MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where answers from the server arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a fragment of the class is on top of the activity's stack or visible in it. */
    protected <T extends SupportFragment> T shown(Class<T> fragmentClass) {
        waitFor(() -> {
            T fragment = activity.findFragment(fragmentClass);
            return fragment != null && fragment.isVisible();
        });
        return activity.findFragment(fragmentClass);
    }

    protected static void type(View root, int id, String text) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Runs one request of the app's and waits for its answer: {data, failure message}. */
    protected static String[] call(Consumer<BaseHttpCallBack> request) {
        String[] result = new String[2];
        boolean[] done = {false};
        request.accept(new BaseHttpCallBack() {
            @Override
            public void onSuccess(byte[] data) {
                done[0] = true;
            }

            @Override
            public void onSuccess(String data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                result[1] = msg;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return result;
    }

    /** Registers a mobile-number account on the server the way the register screen does. */
    protected static void register(String mobile, String password) {
        String key = UUID.randomUUID().toString();
        call(callback -> ApiFactory.doGetImageCode(key, callback));
        call(callback -> ApiFactory.doSendVerCode(mobile, "regist", server.captcha(key), key, callback));
        String code = server.code(mobile, "regist");
        call(callback -> ApiFactory.doCheckMessageCode(code, mobile, "regist", callback));
        assertNull(call(callback -> ApiFactory.doRegister(mobile, password, code, callback))[1]);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
