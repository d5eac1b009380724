/* Stand-in for versionchecklib v2 (not served by any registry): only the members this app calls. */
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Starts version requests and keeps their calls so cancelAllMission can stop them. */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final OkHttpClient client = new OkHttpClient();
    private final List<Call> calls = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    /** Cancels every running version request; cancelled requests call back nothing. */
    public void cancelAllMission(Context context) {
        synchronized (calls) {
            for (Call call : calls) call.cancel();
            calls.clear();
        }
    }

    public Call newCall(okhttp3.Request request) {
        Call call = client.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        return call;
    }

    public void forget(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
