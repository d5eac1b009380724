/* Stand-in for XG (Tencent) push (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Push service started by the app; it does nothing. */
public class XGPushServiceV3 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
