// Stand-in for a Huawei Map SDK internal: the SDK's preference files (none before a context is known).
package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.maps.foundation.cache.CacheConfig;

public final class PreferencesUtil {

    private PreferencesUtil() {
    }

    public static SharedPreferences getPreferences(String name) {
        Context context = CacheConfig.getContext();
        return context != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }
}
