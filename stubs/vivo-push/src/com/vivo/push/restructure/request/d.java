// Stand-in for a vivo push SDK internal: runs requests on the push worker and hands each result to its callback.
package com.vivo.push.restructure.request;

public final class d {

    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    /** The work here answers at once, well within any timeout. */
    public <T> void a(b<T> request) {
        com.vivo.push.util.g.a().execute(() -> request.callback.a(request.request.a()));
    }
}
