// Stand-in for Huawei wisesecurity's analytics message builder: collects the fields of one event.
package com.huawei.wisesecurity.kfs.ha.message;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportMsgBuilder {

    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public Map<String, String> build() {
        return new LinkedHashMap<>(fields);
    }
}
