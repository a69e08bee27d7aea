// Stand-in for Timeline-View, which no registry serves: only the members the app calls.
package com.github.vipulasri.timelineview;

/**
 * Unlike the library's TimelineView, this stub is not a View, so it cannot be placed in a layout;
 * only the static row-type helper exists.
 */
public class TimelineView {

    /**
     * The kind of a row in a list of totalSize rows: 3 the only row, 1 the first, 2 the last,
     * 0 one in between.
     */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return 3;
        if (position == 0) return 1;
        return position == totalSize - 1 ? 2 : 0;
    }
}
