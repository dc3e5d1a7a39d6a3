/*
 * Keeps one process-wide instance that runs guide-dialog checks on the executor from
 * com.vivo.push.util.g.a(); results reach the caller only through the listener. The plain overload
 * queues c at once. The delayed overload first throttles against the time of its last accepted
 * call and then queues e with the delay. A null listener makes both overloads return without
 * queuing anything.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.m;
import com.vivo.push.util.t;

public final class b {
    /**
     * Stays zero until the first accepted delayed call. Only the delayed overload reads it and
     * updates it.
     */
    private long a_4 = 0L;

    private b() {
    }

    b(byte b1) {
        this();
    }

    private static final class a {
        /**
         * Holder class: the instance is created on the first a() call, and JVM class
         * initialization makes that creation happen once even across threads.
         */
        private static final b a = new b((byte) 0);
    }

    public static b a() {
        return a.a;
    }

    public final void a(Activity activity, IPushActionListener iPushActionListener) {
        if (iPushActionListener == null) {
            return;
        }
        com.vivo.push.util.g.a().execute(new c(this, activity, iPushActionListener));
    }

    public final void a(Activity activity, IPushActionListener iPushActionListener, long delayMillis) {
        if (iPushActionListener == null) {
            return;
        }
        m.a();
        // Rejects calls that follow the previous one too quickly
        if (!m.a(this.a_4)) {
            t.c("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // 1002 is reported synchronously on the caller's thread, unlike the codes sent from
            // the queued runnables.
            iPushActionListener.onStateChanged(1002);
            return;
        }
        // Recorded only after the check passes, so rejected calls do not move the window forward.
        this.a_4 = SystemClock.elapsedRealtime();
        com.vivo.push.util.g.a().execute(new e(this, activity, iPushActionListener, delayMillis));
    }
}
