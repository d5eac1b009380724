/* Stand-in for versionchecklib v2 (not served by any registry): only the members this app calls. */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** GETs the version URL and reports the body (or the failure) to the listener on the main thread. */
public class DownloadBuilder {

    private final String url;
    private final RequestVersionListener listener;

    DownloadBuilder(String url, RequestVersionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void excuteMission(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            report(main, null, false, "bad url: " + url);
            return;
        }
        AllenVersionChecker.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AllenVersionChecker.getInstance().forget(call);
                report(main, call, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                AllenVersionChecker.getInstance().forget(call);
                String text;
                boolean ok = response.isSuccessful();
                try {
                    text = ok ? response.body().string() : response.message();
                } catch (IOException e) {
                    ok = false;
                    text = e.getMessage();
                } finally {
                    response.close();
                }
                report(main, call, ok, text);
            }
        });
    }

    private void report(Handler main, final Call call, final boolean ok, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return; // cancelAllMission ran meanwhile
                // The returned UIData would build an update dialog; the app returns null and shows its own.
                if (ok) listener.onRequestVersionSuccess(text);
                else listener.onRequestVersionFailure(text);
            }
        });
    }
}
