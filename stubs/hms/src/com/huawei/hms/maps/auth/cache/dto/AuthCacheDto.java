// Stand-in for a Huawei Map SDK internal: one authentication attempt and its result.
package com.huawei.hms.maps.auth.cache.dto;

import com.huawei.hms.maps.foundation.consts.AuthErrorCode;
import com.huawei.hms.maps.foundation.dto.ProviderType;

import java.util.UUID;

public class AuthCacheDto {

    private final String requestId = UUID.randomUUID().toString();

    private ProviderType resultCode = AuthErrorCode.NOT_AUTHENTICATED;

    private long startTime;

    private long endTime;

    private String politicalView = "";

    private int retryCount;

    private String providerId;

    private String mapProvider;

    private String defaultMapProvider;

    private boolean syncAuth;

    public ProviderType getResultCode() {
        return resultCode;
    }

    public void setResultCode(ProviderType resultCode) {
        this.resultCode = resultCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPoliticalView() {
        return politicalView;
    }

    public void setPoliticalView(String politicalView) {
        this.politicalView = politicalView;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /** Records the provider the server chose; its name is the map provider. */
    public void setProviderIdValue(String providerId) {
        this.providerId = providerId;
        this.mapProvider = com.huawei.hms.maps.foundation.utils.StringUtil.getProviderName(Integer.parseInt(providerId));
    }

    public String getMapProvider() {
        return mapProvider;
    }

    public String getDefaultMapProvider() {
        return defaultMapProvider;
    }

    public void setDefaultMapProvider(String defaultMapProvider) {
        this.defaultMapProvider = defaultMapProvider;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isSyncAuth() {
        return syncAuth;
    }

    public void setSyncAuth(boolean syncAuth) {
        this.syncAuth = syncAuth;
    }
}
