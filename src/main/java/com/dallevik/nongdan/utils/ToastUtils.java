package com.dallevik.nongdan.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread.
 */
public class ToastUtils {

    public static void showSafeTost(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
