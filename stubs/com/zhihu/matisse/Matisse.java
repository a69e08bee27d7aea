// Stand-in for Matisse, which no registry serves: only the members the app calls.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.jalnetec.copyright.android.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking goes to the system's content picker; the result is read as file paths.
 */
public final class Matisse {

    /**
     * The picked paths, as a string array list extra of the result.
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** The most files the last pick lets be chosen. */
    private static int sMaxCount = Integer.MAX_VALUE;

    private Matisse() {
    }

    /**
     * Starts picking files of mimeType ("image/*", "video/*"); more than one when maxCount > 1.
     */
    public static void pick(Fragment fragment, String mimeType, int maxCount, int requestCode) {
        sMaxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // Unlike the library, which opens its own gallery screen through
        // from(...).choose(...).forResult(...), this hands the choice to whichever app answers
        // ACTION_GET_CONTENT.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The paths from the extra, else the paths of the result's Uris (data, then ClipData): a file
     * Uri's own, a content Uri's readable file as the app's FileUtils finds or copies it; no more
     * than the pick allows, as the picker lets no more be chosen.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) return paths;
        List<String> extra = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        // The library returns this extra as it is, or null when it is missing, and does not check
        // for null data; here null data gives an empty list, and the list is cut to the last
        // pick's maxCount.
        if (extra != null) return extra.subList(0, Math.min(extra.size(), sMaxCount));
        addPath(paths, data.getData());
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        return paths.subList(0, Math.min(paths.size(), sMaxCount));
    }

    private static void addPath(List<String> paths, Uri uri) {
        String path = uri == null ? null : FileUtils.getPath(uri);
        if (path != null && !paths.contains(path)) {
            paths.add(path);
        }
    }
}
