/*
 * Same checks and codes as c, run on the executor queued by b's delayed overload, but the request
 * also carries the caller's delay. On the first failing check it passes 8105, 8106 or 8107 to the
 * listener and stops. Otherwise it builds g from the delay, v.a() and w.a(activity), and sends it
 * through com.vivo.push.restructure.request.d with f as the callback. Only the delayed overload
 * creates it, after the throttle has accepted the call.
 */
package com.vivo.push.d;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;
import com.vivo.push.restructure.a_2;

final class e implements Runnable {
    final long c;
    final Activity a;
    final IPushActionListener b_3;
    final b d_3;

    e(b manager, Activity activity, IPushActionListener listener, long delayMillis) {
        this.d_3 = manager;
        this.a = activity;
        this.b_3 = listener;
        this.c = delayMillis;
    }

    @Override
    public final void run() {
        // Non-zero state tells the listener why the guide dialog can't be shown
        int state;
        // Example: an activity whose window is null gives 8105 even if the a_2 conditions would
        // also fail, since this branch is tested first.
        if (a == null || a.isFinishing() ||
                a.getWindow() == null ||
                a.getWindow().getDecorView() == null ||
                a.getWindow().getDecorView().getVisibility() != 0) {
            state = 8105;
        } else if (!a_2.a().g().a(16384)) {
            state = 8106;
        } else if (a_2.a().f().b(a)) {
            state = 8107;
        } else {
            state = 0;
        }
        if (state != 0) {
            b_3.onStateChanged(state);
            return;
        }
        boolean isScreenPortrait = w.a(a);
        // The delay is the only extra input compared with c; it is passed unchanged as g's first
        // argument.
        a request = new a(new g(c, v.a(), isScreenPortrait));
        f callback = new f(this);
        com.vivo.push.restructure.request.b pushRequest = new com.vivo.push.restructure.request.b<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(pushRequest);
    }
}
