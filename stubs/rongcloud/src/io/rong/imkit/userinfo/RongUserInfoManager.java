// Stand-in for the RongCloud IMKit SDK: the kit's cache of user names and portraits, filled by the app.
package io.rong.imkit.userinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached user, or null when the app has not told the kit about them. */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Caches the user; the kit's lists redraw with the new name and portrait. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        users.put(userInfo.getUserId(), userInfo);
        RongIMClient.notifyChanged();
    }

    /** Group nicknames come from group data, which this app has none of (its chats are private). */
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return null;
    }
}
