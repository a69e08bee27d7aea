/*
 * The single activity. It sets up ApiManager first, then records any shared file from the
 * launching intent or from a later one. On a fresh launch only, it loads the splash fragment as
 * the root.
 */
package com.jalnetec.copyright.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnetec.copyright.android.base.BaseActivity;
import com.jalnetec.copyright.android.base.FragmentHelper;
import com.jalnetec.copyright.android.net.ApiManager;

/**
 * The single activity: hosts the fragment stack, starting at the splash screen. A file shared into
 * the app leaves its MIME type and Uri here for MainFragment.
 */
public class MainActivity extends BaseActivity {

    public String mMimeType;
    public Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApiManager receives this activity before any fragment is loaded, so it is ready for the
        // first fragment's calls.
        ApiManager.getInstance().init(this);
        readShare(getIntent());
        // Skipped on recreation, when savedInstanceState is non-null, so the splash is added only
        // on a fresh launch.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, FragmentHelper.create(FragmentHelper.SPLASH));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readShare(intent);
    }

    private void readShare(Intent intent) {
        // Only ACTION_SEND sets the fields. Other intents leave earlier values in place, so a
        // shared file stays recorded until another share replaces it.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            mMimeType = intent.getType();
            mUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
    }
}
