/* Stand-in for the zxing scanner UI com.google.zxing.client.android (not served by any registry): only the members this app calls. No camera is opened. */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/** Scanner screen base: the subclass gives the preview surface and handles decoded codes (none are decoded here). */
public abstract class BaseCaptureActivity extends AppCompatActivity {

    protected CameraManager cameraManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager(getApplication());
    }

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
    }

    public void reScan() {
    }
}
