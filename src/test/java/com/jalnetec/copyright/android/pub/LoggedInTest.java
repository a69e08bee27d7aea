package com.jalnetec.copyright.android.pub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.SafePasswordFragment;
import com.jalnetec.copyright.android.widget.InputCodeDialog;
import com.jalnetec.copyright.android.widget.SelectRoomDialog;
import com.nightlight.app.support.SupportFragment;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** A test that starts the app and logs in as a personal account with a new digital identity. */
public abstract class LoggedInTest extends AppTest {

    static final String PASSWORD = "123456";

    /** Logs a new account in through the login screen, as a personal account with a new identity. */
    MainFragment login(String mobile) throws Exception {
        start();
        register(mobile, "pass1234");
        server.verify(mobile, "张三");
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        View v = shown(LoginFragment.class).getView();
        type(v, R.id.edit_username, mobile);
        type(v, R.id.edit_password, "pass1234");
        ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
        click(v, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputCodeDialog);
        Field key = InputCodeDialog.class.getDeclaredField("mImageKey");
        key.setAccessible(true);
        Object dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> server.captcha(String.valueOf(get(key, dialog))) != null);
        View code = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(code, R.id.edit_image_code, server.captcha((String) key.get(dialog)));
        click(code, R.id.tv_send);
        waitFor(() -> server.code(mobile, "auth") != null);
        type(code, R.id.edit_message_code, server.code(mobile, "auth"));
        click(code, R.id.btn_next);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectRoomDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_person);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View safe = shown(SafePasswordFragment.class).getView();
        type(safe, R.id.edit_password, PASSWORD);
        type(safe, R.id.edit_password_again, PASSWORD);
        click(safe, R.id.btn_next);
        return shown(MainFragment.class);
    }

    static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The state RootLayout of the fragment shows: 1 content, 2 error, 3 empty. */
    static int state(BaseFragment<?> fragment) {
        return fragment.getSateLayout().getState();
    }

    /** Waits until the tab's fragment of the main screen is visible. */
    static <T extends SupportFragment> T tab(MainFragment main, Class<T> fragmentClass) {
        waitFor(() -> main.findChildFragment(fragmentClass) != null && main.findChildFragment(fragmentClass).isVisible());
        return main.findChildFragment(fragmentClass);
    }

    /** Answers the next picker the app started with the file. */
    void pick(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Confirms the safe-password dialog of a fix. */
    static void password(String password) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
