/*
 * Maps a fragment name constant to a new instance of the matching fragment; the constants equal
 * each fragment's simple class name.
 */
package com.jalnetec.copyright.android.base;

import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.MainFragment;
import com.jalnetec.copyright.android.fragment.MnemonicFragment;
import com.jalnetec.copyright.android.fragment.SplashFragment;
import com.nightlight.app.support.SupportFragment;

public class FragmentHelper {
    public static final String SPLASH = "SplashFragment";
    public static final String LOGIN = "LoginFragment";
    public static final String HOME = "MainFragment";
    public static final String MNEMONIC = "MnemonicFragment";

    public static SupportFragment create(String fragmentName) {
        SupportFragment result = null;
        // A switch on a String throws NullPointerException for a null name, and a name matching no
        // case returns null.
        switch (fragmentName) {
            case LOGIN:
                result = LoginFragment.newInstance();
                break;
            case MNEMONIC:
                result = MnemonicFragment.newInstance();
                break;
            case HOME:
                result = MainFragment.newInstance();
                break;
            case SPLASH:
                result = SplashFragment.newInstance();
                break;
        }
        return result;
    }
}
