// Stand-in for a vivo push SDK internal: the throttle that rejects calls following the last one too quickly.
package com.vivo.push;

import android.os.SystemClock;

public final class m {

    /** Calls closer together than this are too quick. */
    private static final long MIN_INTERVAL_MILLIS = 1000L;

    private m() {
    }

    /** Called before a throttled action; nothing needs setting up here. */
    public static void a() {
    }

    /** True when the last accepted call (elapsed-realtime ms, 0 for none) is long enough ago. */
    public static boolean a(long lastCallMillis) {
        return lastCallMillis == 0L || SystemClock.elapsedRealtime() - lastCallMillis >= MIN_INTERVAL_MILLIS;
    }
}
