package com.dallevik.nongdan.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes without a Context (from Resources.getSystem()), and design sizes scaled to pixels.
 * The layouts were drawn on a 1242-px-wide design (the home banner is 1242 x 535), so
 * toPx(x) = x * screen width / 1242, taking the width of the portrait screen.
 */
public class ScreenUtils {

    private static final int DESIGN_WIDTH = 1242;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** A size on the 1242-px-wide design, in pixels of this screen. */
    public static int toPx(int designPx) {
        return designPx * getSHeight() / DESIGN_WIDTH;
    }

    /**
     * The callers size full-width views with this (banner, 70% wide login rows, 3 picture columns),
     * so it gives the short side of the screen: the width in portrait.
     */
    public static int getSHeight() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    /** The counterpart of {@link #getSHeight()}: the long side of the screen, the height in portrait. */
    public static int getSWidth() {
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
