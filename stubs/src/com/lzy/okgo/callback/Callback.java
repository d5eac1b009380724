/* Stand-in for OkGo (not served by any registry): only the members this app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Request callbacks, all on the main thread: onStart, then onSuccess or onError, then onFinish. */
public abstract class Callback<T> {

    /** Turns the HTTP response into the body type; runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Exception;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
