/*
 * Starts the app the way a launcher would and prints the visible fragment screen with its readable
 * text; it makes no assertions. The launcher activity is found through the package manager, built
 * to the resumed state by Robolectric, and the main looper is drained before the fragments are
 * read. print then walks each visible fragment's views depth first.
 */
package com.jalnetec.copyright.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host here: the manifest's launcher activity is created, the splash hands
 * on, and the screen that shows is printed with its visible text. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match for this package; with none it throws
        // IndexOutOfBoundsException and the run stops here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The cast fails unless the launcher activity is a support FragmentActivity, which the
        // fragment listing below needs.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(activityClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isVisible is only true for an added, unhidden fragment whose view is attached, so
            // getView is not null here.
            if (fragment.isVisible()) {
                System.out.println("screen: " + fragment.getClass().getSimpleName());
                print(fragment.getView());
            }
        }
    }

    private static void print(View view) {
        // A view that is not shown skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            // Empty text falls back to the hint in parentheses, so an empty field hinted Password
            // prints as (Password); EditText and Button are TextViews, so they end here and are
            // never recursed into.
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
