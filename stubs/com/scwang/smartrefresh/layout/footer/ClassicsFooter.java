// Stand-in for SmartRefreshLayout, which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line shown at the bottom while more items load.
 */
public class ClassicsFooter extends TextView {

    /**
     * Only centered text with fixed 24-pixel padding, unlike the library's footer, which also
     * shows a progress icon and changes its line with the loading state.
     */
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("正在加载...");
    }
}
