// Stand-in for a vivo push SDK internal: asks the push service to show its notification guide; there is no service here.
package com.vivo.push.d;

final class a implements com.vivo.push.restructure.request.a<Integer> {

    /** The push service does not support the guide. */
    private static final int STATE_NOT_SUPPORTED = 8106;

    final g params;

    a(g params) {
        this.params = params;
    }

    @Override
    public Integer a() {
        return STATE_NOT_SUPPORTED;
    }
}
