/* Stand-in for OkGo (not served by any registry): only the members this app calls. */
package com.lzy.okgo.callback;

/** Callback whose body is the response text. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }
}
