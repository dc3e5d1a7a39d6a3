// Stand-in for a vivo push SDK internal: passes the guide request's state to the listener of c.
package com.vivo.push.d;

final class d implements com.vivo.push.restructure.request.c<Integer> {

    final c task;

    d(c task) {
        this.task = task;
    }

    @Override
    public void a(Integer state) {
        task.b_3.onStateChanged(state);
    }
}
