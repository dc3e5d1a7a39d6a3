/*
 * Runs on the executor queued by b. It checks, in order, that the activity can show a window and
 * that two conditions read through a_2 hold. On the first failure it passes 8105, 8106 or 8107 to
 * the listener and stops. Otherwise it sends a request built from v.a() and w.a(activity), with d
 * as its callback, through com.vivo.push.restructure.request.d.
 */
package com.vivo.push.d;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;
import com.vivo.push.restructure.a_2;

final class c implements Runnable {
    final Activity a;
    final b c;
    final IPushActionListener b_3;

    c(b manager, Activity activity, IPushActionListener listener) {
        this.c = manager;
        this.a = activity;
        this.b_3 = listener;
    }

    @Override
    public final void run() {
        // Non-zero state tells the listener why the guide dialog can't be shown
        int state;
        // Because || short-circuits, a finishing activity, or one whose decor view is INVISIBLE
        // rather than VISIBLE (0), yields 8105 before either a_2 check runs.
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
        a request = new a(new g(v.a(), isScreenPortrait));
        d callback = new d(this);
        // The request is passed along with d and 3000L; this runnable ends once the request is
        // handed off, and any later result reaches the listener through d.
        com.vivo.push.restructure.request.b pushRequest = new com.vivo.push.restructure.request.b<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(pushRequest);
    }
}
