// Stand-in for a vivo push SDK internal: a new id for a request to the push service.
package com.vivo.push.util;

import java.util.UUID;

public final class v {

    private v() {
    }

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
