// Stand-in for a Huawei Map SDK internal: the cache of advanced-service answers (kept in memory).
package com.huawei.hms.maps.adv.cache;

import java.util.concurrent.ConcurrentHashMap;

public final class AdvCache {

    private static final ConcurrentHashMap<String, String> ENTRIES = new ConcurrentHashMap<>();

    private AdvCache() {
    }

    public static void clear() {
        ENTRIES.clear();
    }
}
