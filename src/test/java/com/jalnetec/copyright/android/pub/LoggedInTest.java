/*
 * Base for the evidence tests. The login helper creates and verifies an account on the backend,
 * grants storage permissions, logs in through the UI and enters as a person. The pick helper
 * answers the file picker the app launched last.
 */
package com.jalnetec.copyright.android.pub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;

import java.io.ByteArrayInputStream;

/** A test that starts the app and logs in as a personal account with a new digital identity. */
public abstract class LoggedInTest extends AppTest {

    /**
     * Personal password given to enterAsPerson. The subclasses type it again at every later
     * password prompt.
     */
    static final String PASSWORD = "123456";

    /** Logs a new account in through the login screen, as a personal account with a new identity. */
    MainFragment login(String mobile) throws Exception {
        start();
        // The account password is kept apart from PASSWORD, which belongs to the identity entered
        // afterwards.
        register(mobile, "pass1234");
        server.verify(mobile, "张三");
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        logIn(mobile, "pass1234");
        return enterAsPerson(PASSWORD);
    }

    /** The state RootLayout of the fragment shows: 1 content, 2 error, 3 empty. */
    static int state(BaseFragment<?> fragment) {
        return fragment.getStateLayout().getState();
    }

    /** Answers the next picker the app started with the file, as a content Uri as the system picker does. */
    void pick(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://picker/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // Takes the picker launch off the queue, so each pick answers exactly one launch. Replying
        // with that same intent lets the app match its request code.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }
}
