/*
 * Exercises the SupportFragment stack through the app's own screens. Starting a fragment hides its
 * caller and back restores it. startForResult returns a request code, a result code and a bundle.
 * loadMultipleRootFragment and showHideFragment switch which root child is visible. Host is a bare
 * SupportFragment whose view is a container, so it can hold child roots, and it records the last
 * result it received.
 */
package com.nightlight.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnetec.copyright.android.AppTest;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.fragment.InputFragment;
import com.jalnetec.copyright.android.fragment.LoginFragment;
import com.jalnetec.copyright.android.fragment.RegisterFragment;

import org.junit.Test;

public class SupportFragmentTest extends AppTest {

    public static class Host extends SupportFragment {
        int requestCode;
        int resultCode;
        Bundle data;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            // The id must be fl_container because loadMultipleRootFragment below loads the
            // children into that id.
            view.setId(R.id.fl_container);
            return view;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void startedFragmentShowsAndBackReturns() {
        start();
        LoginFragment login = shown(LoginFragment.class);
        click(login.getView(), R.id.tv_register);
        shown(RegisterFragment.class);
        // The started screen hides the login screen rather than removing it, so back can show it
        // again.
        assertTrue(login.isHidden());
        activity.onBackPressed();
        idle();
        assertTrue(login.isVisible());
        assertEquals(null, activity.findFragment(RegisterFragment.class));
    }

    @Test
    public void resultReachesTheCallerAndOneRootOfManyShows() {
        start();
        Host host = new Host();
        shown(LoginFragment.class).start(host);
        host = shown(Host.class);
        // 7 is an arbitrary request code that must come back unchanged.
        host.startForResult(InputFragment.newInstance("作品名称", ""), 7);
        InputFragment input = shown(InputFragment.class);
        type(input.getView(), R.id.edit, " 标题 ");
        click(input.getView(), R.id.btn_submit);
        waitFor(() -> activity.findFragment(InputFragment.class) == null);
        assertEquals(7, host.requestCode);
        assertEquals(SupportFragment.RESULT_OK, host.resultCode);
        // The text is typed with spaces around it, and the result holds it trimmed.
        assertEquals("标题", host.data.getString(InputFragment.KEY_INPUT));

        Host first = new Host();
        Host second = new Host();
        // Index 1 makes second the shown root; first is added but hidden.
        host.loadMultipleRootFragment(R.id.fl_container, 1, first, second);
        idle();
        assertTrue(second.isVisible() && second.isSupportVisible());
        assertFalse(first.isVisible() || first.isSupportVisible());
        // The first argument is shown and the second hidden, which swaps the visible root.
        host.showHideFragment(first, second);
        idle();
        assertTrue(first.isSupportVisible());
        assertFalse(second.isSupportVisible());
    }
}
