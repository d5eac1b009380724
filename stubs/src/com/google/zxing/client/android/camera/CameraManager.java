/* Stand-in for the zxing scanner UI com.google.zxing.client.android (not served by any registry): only the members this app calls. No camera is opened. */
package com.google.zxing.client.android.camera;

import android.content.Context;

/** Camera holder of the scanner screen; it never opens a camera. */
public class CameraManager {

    private final Context context;

    public CameraManager(Context context) {
        this.context = context;
    }
}
