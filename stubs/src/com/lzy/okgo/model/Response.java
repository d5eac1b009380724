/* Stand-in for OkGo (not served by any registry): only the members this app calls. */
package com.lzy.okgo.model;

/** Result handed to the callbacks: the body on success, null body on failure. */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
