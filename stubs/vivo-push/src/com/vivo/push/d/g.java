// Stand-in for a vivo push SDK internal: the parameters of a notification guide request.
package com.vivo.push.d;

final class g {

    final long delayMillis;

    final String requestId;

    final boolean portrait;

    g(String requestId, boolean portrait) {
        this(0L, requestId, portrait);
    }

    g(long delayMillis, String requestId, boolean portrait) {
        this.delayMillis = delayMillis;
        this.requestId = requestId;
        this.portrait = portrait;
    }
}
