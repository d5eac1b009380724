/*
 * Builds one HTTP request through Builder and runs it on a shared OkHttp client, sending every
 * outcome back to the main thread. The callback's mType decides parsing: null or String yields the
 * raw body, any other type is read by Gson. A transport failure or an unparsable body ends in
 * onFailure, a non-2xx status in onError with that status, anything else in onSuccess with the
 * parsed value. Each enqueue starts a new call for the same request.
 */
package com.dallevik.nongdan.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One okhttp3 request built with {@link Builder}: GET with the params in the query string, or after post() a
 * multipart form POST. The answer is parsed with Gson into the callback's type and delivered on the main thread.
 */
public class OKHttpUtils {

    /**
     * One client is shared by every request, so connections and threads are pooled rather than
     * created per call.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls back on its own worker thread; posting through this handler moves every
     * callback onto the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    private final Request request;

    private OKHttpUtils(Request request) {
        this.request = request;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public <T> void enqueue(final OKHttpCallBack<T> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read fully on the worker thread before the status is checked, so an
                // error response's body is consumed too.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(code);
                        }
                    });
                    return;
                }
                final T result;
                try {
                    // A body that Gson rejects is wrapped in an IOException carrying the body text
                    // and sent to onFailure, so the caller sees it like a network error.
                    result = parse(body, callBack);
                } catch (JsonParseException e) {
                    onFailure(call, new IOException("Unexpected answer: " + body, e));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, OKHttpCallBack<T> callBack) {
        // E.g. a callback typed for String gets the body unchanged, while a type such as
        // MoreMateInfo makes Gson fill success, message and dataan from the JSON.
        if (callBack.mType == null || callBack.mType == String.class) {
            return (T) body;
        }
        return gson.fromJson(body, callBack.mType);
    }

    public static class Builder {
        private String url;
        private boolean post;
        /**
         * LinkedHashMap keeps parameters in the order they were added; adding a key again replaces
         * its value in place.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder post() {
            post = true;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public OKHttpUtils build() {
            Request.Builder builder = new Request.Builder();
            if (post) {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    // Each value is sent as String.valueOf text, so a null value is sent as
                    // "null".
                    body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
                // OkHttp refuses to build a multipart body with no parts, so a POST without params
                // sends a zero-length body instead.
                builder.url(url).post(params.isEmpty() ? RequestBody.create(null, new byte[0]) : body.build());
            } else {
                // HttpUrl.get throws IllegalArgumentException for a url that is not http or https;
                // params are encoded and appended, e.g. id=3 then page=1 add ?id=3&page=1.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
                builder.url(query.build());
            }
            return new OKHttpUtils(builder.build());
        }
    }
}
