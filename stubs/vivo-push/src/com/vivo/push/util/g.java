// Stand-in for a vivo push SDK internal: its one background worker.
package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "vivo-push");
        thread.setDaemon(true);
        return thread;
    });

    private g() {
    }

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
