/* Stand-in for XG (Tencent) push (not served by any registry): only the members this app calls. No server is contacted. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Registration and unregistration succeed at once on the main thread; the device token is a fixed placeholder. */
public class XGPushManager {

    private static final String TOKEN = "xg-local-token";

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        succeed(callback);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        succeed(callback);
    }

    private static void succeed(final XGIOperateCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onSuccess(TOKEN, 0);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(TOKEN, 0);
            }
        });
    }
}
