// Stand-in for a Huawei Map SDK internal: what an authentication reported, for the SDK's own use.
package com.huawei.hms.maps.model;

public class MapAuthInfo {

    private String sdkVersion;

    private int identifyResult;

    private long startAuthTime;

    private String politicalView;

    private String providerType;

    private String requestId;

    private boolean syncAuth;

    public MapAuthInfo sdkVersion(String value) {
        sdkVersion = value;
        return this;
    }

    public MapAuthInfo identifyResult(int value) {
        identifyResult = value;
        return this;
    }

    public MapAuthInfo startAuthTime(long value) {
        startAuthTime = value;
        return this;
    }

    public MapAuthInfo politicalView(String value) {
        politicalView = value;
        return this;
    }

    public MapAuthInfo providerType(String value) {
        providerType = value;
        return this;
    }

    public MapAuthInfo requestId(String value) {
        requestId = value;
        return this;
    }

    public MapAuthInfo isSyncAuth(boolean value) {
        syncAuth = value;
        return this;
    }

    @Override
    public String toString() {
        return "MapAuthInfo{sdkVersion=" + sdkVersion + ", identifyResult=" + identifyResult + ", startAuthTime="
                + startAuthTime + ", politicalView=" + politicalView + ", providerType=" + providerType
                + ", requestId=" + requestId + ", isSyncAuth=" + syncAuth + "}";
    }
}
