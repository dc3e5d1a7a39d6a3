// Stand-in for a vivo push SDK internal: the work of a request to the push service.
package com.vivo.push.restructure.request;

public interface a<T> {
    T a();
}
