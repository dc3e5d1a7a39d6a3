// Stand-in for a vivo push SDK internal: a request, its callback and its timeout (ms).
package com.vivo.push.restructure.request;

public final class b<T> {

    final a<T> request;

    final c<T> callback;

    final long timeoutMillis;

    public b(a<T> request, c<T> callback, long timeoutMillis) {
        this.request = request;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }
}
