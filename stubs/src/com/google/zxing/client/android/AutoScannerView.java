/* Stand-in for the zxing scanner UI com.google.zxing.client.android (not served by any registry): only the members this app calls. No camera is opened. */
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/** Scan-frame overlay; a plain view here. */
public class AutoScannerView extends View {

    private CameraManager cameraManager;

    public AutoScannerView(Context context) {
        super(context);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
