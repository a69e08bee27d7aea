// Stand-in for SmartRefreshLayout, which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only FixedBehind here, and setSpinnerStyle ignores it; the library also has Translate, Scale,
 * FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    FixedBehind
}
