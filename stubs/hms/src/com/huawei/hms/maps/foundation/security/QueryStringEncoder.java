// Stand-in for a Huawei Map SDK internal: percent-encodes each name and value of a query string.
package com.huawei.hms.maps.foundation.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryStringEncoder {

    private final String query;

    public QueryStringEncoder(String query) {
        this.query = query;
    }

    @Override
    public String toString() {
        if (query == null || query.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String pair : query.split("&")) {
            if (out.length() > 0) {
                out.append('&');
            }
            int eq = pair.indexOf('=');
            out.append(encode(eq < 0 ? pair : pair.substring(0, eq)));
            if (eq >= 0) {
                out.append('=').append(encode(pair.substring(eq + 1)));
            }
        }
        return out.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
