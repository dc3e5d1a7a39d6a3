// Stand-in for a Huawei Map SDK internal: an authentication result code.
package com.huawei.hms.maps.foundation.dto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProviderType {

    private static final Map<Integer, ProviderType> KNOWN = new ConcurrentHashMap<>();

    private final int code;

    private final String name;

    private ProviderType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static ProviderType define(int code, String name) {
        ProviderType type = new ProviderType(code, name);
        KNOWN.put(code, type);
        return type;
    }

    /** The code's known type, or an unnamed one. */
    public static ProviderType of(int code) {
        ProviderType type = KNOWN.get(code);
        return type != null ? type : new ProviderType(code, "UNKNOWN");
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + "(" + name + ")";
    }
}
