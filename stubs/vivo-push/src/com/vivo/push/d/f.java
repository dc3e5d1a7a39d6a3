// Stand-in for a vivo push SDK internal: passes the delayed guide request's state to the listener of e.
package com.vivo.push.d;

final class f implements com.vivo.push.restructure.request.c<Integer> {

    final e task;

    f(e task) {
        this.task = task;
    }

    @Override
    public void a(Integer state) {
        task.b_3.onStateChanged(state);
    }
}
