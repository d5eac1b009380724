/* Stand-in for OkGo (not served by any registry): only the members this app calls. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

/** Builder of one request; execute() sends it with okhttp3 and reports on the main thread. */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract RequestBody body();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        // The mode is ignored and nothing is ever cached, whereas OkGo stores the chosen cache
        // mode on the request.
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).post(body()).build();
        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, call, callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                boolean ok = response.isSuccessful();
                try {
                    body = callback.convertResponse(response);
                } catch (Exception e) {
                    ok = false;
                } finally {
                    response.close();
                }
                deliver(main, call, callback, ok, body);
            }
        });
    }

    private void deliver(Handler main, final Call call, final Callback<T> callback, final boolean ok, final T body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return; // cancelTag ran meanwhile
                try {
                    if (ok) callback.onSuccess(new Response<>(body));
                    else callback.onError(new Response<>(body));
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
