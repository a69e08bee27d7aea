/*
 * Base class for Robolectric tests that drive the app through its screens. It starts one backend
 * Server for the whole class, builds MainActivity instances through ActivityController and tears
 * them all down after each test. Server answers arrive on the main looper, so every step goes
 * through waitFor, which idles the looper and polls a condition for up to 15 s. register and
 * addCompany prepare server data through the app's own ApiFactory calls. logIn builds on shown,
 * type, click and passCode, and enterAsPerson continues from the account-type dialog to
 * MainFragment, kept in main for tab.
 */
package com.jalnetec.copyright.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.SafePasswordFragment;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.cache.CacheDoubleUtils;
import com.jalnetec.copyright.android.widget.InputCodeDialog;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;
import com.nightlight.app.support.SupportFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.ECKeyPair;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    /**
     * Static, because startServer starts it once per test class and stopServer stops it; helpers
     * read captchas and issued codes from it.
     */
    protected static Server server;
    /**
     * The newest activity, replaced by each start and recreate; shown and the dialog helpers look
     * things up in it.
     */
    protected MainActivity activity;
    /**
     * Every controller built during the test, so finishActivities destroys all of them, not only
     * the newest.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    /**
     * Set only by enterAsPerson; tab reads it, so enterAsPerson must run first in the same test.
     */
    protected MainFragment main;

    @BeforeClass
    public static void startServer() throws IOException {
        // The port comes from the server.port system property, or 8089 when it is unset.
        server = Server.start(Integer.getInteger("server.port", 8089));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The caches are static and would outlive the application of the test before. */
    @Before
    public void clearCaches() throws Exception {
        // getDeclaredField and setAccessible reach the static field whatever its visibility; the
        // map in it is then cleared so entries from an earlier test cannot be returned.
        Field stores = CacheDoubleUtils.class.getDeclaredField("CACHE_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }

    /** A test's activities end with it, so that nothing of theirs runs in the next test. */
    @After
    public void finishActivities() {
        for (ActivityController<MainActivity> controller : started) {
            // pause, stop and destroy run the lifecycle in order for every activity the test
            // started.
            controller.pause().stop().destroy();
        }
        // Runs what destruction posted to the main looper, so it executes within this test.
        idle();
    }

    protected MainActivity start() {
        return start(null);
    }

    protected MainActivity start(Intent intent) {
        // setup moves the activity through create, start and resume and makes it visible, so its
        // first fragment can be looked for at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        activity = controller.get();
        idle();
        return activity;
    }

    /** Recreates the newest activity, as a configuration change does: its fragments are restored. */
    protected void recreate() {
        ActivityController<MainActivity> controller = started.get(started.size() - 1);
        // recreate yields a new activity instance, so the field is reassigned and later lookups
        // use it.
        activity = controller.recreate().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where answers from the server arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15000 ms deadline; the condition is checked before the deadline, so one that holds
        // after the final idle still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message carries the latest toast text, or null when no toast was shown.
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // The pause gives other threads time to post answers to the main looper.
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
            // isVisible also needs the fragment added, not hidden and attached to a window, so a
            // fragment that is found but hidden keeps the wait going.
            return fragment != null && fragment.isVisible();
        });
        return activity.findFragment(fragmentClass);
    }

    protected static void type(View root, int id, String text) {
        TextView view = root.findViewById(id);
        // A wrong id fails here with an assertion rather than a NullPointerException on setText.
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the caller continues.
        idle();
    }

    /** Runs one request of the app's and waits for its answer: {data, failure message}. */
    protected static String[] call(Consumer<BaseHttpCallBack> request) {
        // Index 0 receives a text success, index 1 a failure message; at most one of them is set.
        String[] result = new String[2];
        // Single-element arrays let the anonymous callback write values that the method reads
        // after waiting.
        boolean[] done = {false};
        request.accept(new BaseHttpCallBack() {
            @Override
            public void onSuccess(byte[] data) {
                // A byte answer marks the call done but leaves both slots null.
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
        // Beyond waitFor's 15 s there is no limit; a request that never calls back fails with
        // AssertionError.
        waitFor(() -> done[0]);
        return result;
    }

    /** Registers a mobile-number account on the server the way the register screen does. */
    protected static void register(String mobile, String password) {
        // A random key, so each registration asks for its own captcha.
        String key = UUID.randomUUID().toString();
        call(callback -> ApiFactory.doGetImageCode(key, callback));
        // The captcha for the key is read from the server; "regist" is the purpose passed with the
        // code request and looked up again below.
        call(callback -> ApiFactory.doSendVerCode(mobile, "regist", server.captcha(key), key, callback));
        String code = server.code(mobile, "regist");
        call(callback -> ApiFactory.doCheckMessageCode(code, mobile, "regist", callback));
        // Only the final register call is checked: a failure message there fails the test, while
        // failures of the earlier steps go unchecked.
        assertNull(call(callback -> ApiFactory.doRegister(mobile, password, code, callback))[1]);
    }

    /** Attaches a company to the account on the server: a new key under the company password. */
    protected static void addCompany(String account, long id, String companyPassword, Object... functions) {
        // A fresh mnemonic gives a new key pair on every call.
        ECKeyPair key = BlockChainHelper.generateDefaultKeyPair(BlockChainHelper.generateMnemonics());
        JSONObject company = new JSONObject();
        company.put("companyId", id);
        company.put("companyName", "Acme");
        company.put("address", BlockChainHelper.getFormatAddress(key));
        // The key store built from the key and companyPassword is stored as a JSON string.
        company.put("keyStore", JSON.toJSONString(BlockChainHelper.createKeyStore(key, companyPassword)));
        // The varargs become the companyFunc list as given.
        company.put("companyFunc", Arrays.asList(functions));
        server.addCompany(account, company);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen (agreement ticked) and passes the new-device check with the code sent. */
    protected void logIn(String account, String password) {
        logIn(account, password, null);
    }

    protected void logIn(String account, String password, String code) {
        View v = shown(LoginFragment.class).getView();
        type(v, R.id.edit_username, account);
        type(v, R.id.edit_password, password);
        // A click toggles the checkbox, so this relies on it starting unticked.
        click(v, R.id.checkbox);
        click(v, R.id.btn_login);
        // passCode waits for the code dialog, so a login that never asks for one times out there.
        passCode(account, code);
    }

    /** The new-device check: captcha, the code sent to the account (or the one given), then Next. */
    protected static void passCode(String account, String code) {
        // dialog() idles before each read, so the check sees a dialog created by the preceding
        // click.
        waitFor(() -> dialog() instanceof InputCodeDialog && dialog().isShowing());
        Dialog dialog = dialog();
        View d = dialog.getWindow().getDecorView();
        // The toast present before sending is kept, so the wait below can tell a new toast from an
        // old one with the same text.
        Object sent = ShadowToast.getLatestToast();
        waitFor(() -> captcha(dialog) != null);
        type(d, R.id.edit_image_code, captcha(dialog));
        click(d, R.id.tv_send);
        waitFor(() -> ShadowToast.getLatestToast() != sent && "发送成功".equals(toast())); // the send answer, not only the code
        // With no code given, the one the server issued for this account under purpose "auth" is
        // used.
        type(d, R.id.edit_message_code, code == null ? server.code(account, "auth") : code);
        click(d, R.id.btn_next);
    }

    /** Reads the captcha shown under the screen's or dialog's key, as a user reads the image. */
    protected static String captcha(Object screen) {
        // Reads the field mImageKey by reflection, so the object passed in must have that field;
        // its value selects the captcha on the server.
        return server.captcha(ReflectionHelpers.getField(screen, "mImageKey"));
    }

    /** Picks a row (personal or company) of the account-type chooser and confirms. */
    protected static void room(int row) {
        waitFor(() -> dialog() instanceof SelectRoomDialog && dialog().isShowing());
        // row is a view id inside the dialog, such as R.id.rl_person, not a list position.
        click(dialogView(), row);
        // confirm waits on the latest alert dialog in general, not on the chooser by name.
        confirm();
    }

    /** Enters as a person and sets the safe password of the new identity: Main. */
    protected MainFragment enterAsPerson(String safePassword) {
        room(R.id.rl_person);
        View v = shown(SafePasswordFragment.class).getView();
        type(v, R.id.edit_password, safePassword);
        // Both fields get the same text, so the two entries match.
        type(v, R.id.edit_password_again, safePassword);
        click(v, R.id.btn_next);
        // The result is also kept in main, which tab needs.
        return main = shown(MainFragment.class);
    }

    /** A tab of Main (or a fragment inside it) once visible. */
    protected <T extends SupportFragment> T tab(Class<T> cls) {
        // A null lookup short-circuits before isVisible; the fragment is looked up again on every
        // round.
        waitFor(() -> main.findChildFragment(cls) != null && main.findChildFragment(cls).isVisible());
        return main.findChildFragment(cls);
    }

    protected static Dialog dialog() {
        idle();
        // Returns Robolectric's latest dialog, which may be one from earlier in the test, so
        // callers check its class and isShowing.
        return ShadowDialog.getLatestDialog();
    }

    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Clicks the positive button of the latest alert dialog once it shows. */
    protected static void confirm() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the password into the input dialog (the safe password asked before a fix) and confirms. */
    protected static void password(String password) {
        // The class check is needed because dialog() returns whatever dialog came last.
        waitFor(() -> dialog() instanceof MaterialDialog && dialog().isShowing());
        ((MaterialDialog) dialog()).getInputEditText().setText(password);
        // Only the positive button of the latest alert dialog is clicked.
        confirm();
    }

    /** The row of the list at the position, laid out on a 1080x1920 screen. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            // Measuring and laying out the list at 1080x1920 on each round creates and binds the
            // rows that fit, so a position outside that area is never found and times out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // itemView is the root view of the row's holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
