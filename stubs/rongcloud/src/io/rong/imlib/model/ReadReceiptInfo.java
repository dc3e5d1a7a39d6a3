// Stand-in for the RongCloud IMLib SDK: who has read a sent message (user id to read time).
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private final HashMap<String, Long> respondUserIdList = new HashMap<>();

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }
}
