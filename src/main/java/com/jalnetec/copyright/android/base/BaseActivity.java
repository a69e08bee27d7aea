/*
 * An empty subclass of SupportActivity that adds no behaviour.
 */
package com.jalnetec.copyright.android.base;

import com.nightlight.app.support.SupportActivity;

public class BaseActivity extends SupportActivity {
}
