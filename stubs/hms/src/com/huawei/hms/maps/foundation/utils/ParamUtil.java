// Stand-in for a Huawei Map SDK internal: request parameters as name=value pairs sorted by name.
package com.huawei.hms.maps.foundation.utils;

import java.util.Map;
import java.util.TreeMap;

public final class ParamUtil {

    private ParamUtil() {
    }

    public static String toSortedString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return out.toString();
    }
}
