package com.dallevik.nongdan.ui.views.widgets;

import android.app.Activity;

/**
 * Soft-keyboard helpers: the status bar height, added to scroll offsets when the keyboard shows.
 */
public class SoftKeyInputHidWidget {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
