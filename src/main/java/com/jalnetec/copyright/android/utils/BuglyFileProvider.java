/*
 * Extends FileProvider without adding anything, so it behaves exactly as its parent.
 */
package com.jalnetec.copyright.android.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
    // 继承并空实现

}
