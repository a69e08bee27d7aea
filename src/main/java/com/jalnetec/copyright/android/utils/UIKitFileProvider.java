/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.jalnetec.copyright.android.utils;

import android.support.v4.content.FileProvider;

public class UIKitFileProvider extends FileProvider {
}
