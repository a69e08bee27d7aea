/*
 * Checks that a start with no prior login lands on the login screen with its login button shown.
 */
package com.jalnetec.copyright.android;

import static org.junit.Assert.assertTrue;

import com.jalnetec.copyright.android.fragment.LoginFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallStartsAtLogin() {
        start();
        assertTrue(shown(LoginFragment.class).getView().findViewById(R.id.btn_login).isShown());
    }
}
