// Stand-in for a vivo push SDK internal: where a request's result goes.
package com.vivo.push.restructure.request;

public interface c<T> {
    void a(T result);
}
