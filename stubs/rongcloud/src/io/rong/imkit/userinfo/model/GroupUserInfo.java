// Stand-in for the RongCloud IMKit SDK: a user's nickname in a group.
package io.rong.imkit.userinfo.model;

public class GroupUserInfo {
    private final String nickname;

    public GroupUserInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
