// Stand-in for a Huawei Map SDK internal: the answer to an authentication request.
package com.huawei.hms.maps.auth.auth.dto;

public class AuthResponse {

    private final int providerCode;

    private final String providerId;

    private final String politicalView;

    public AuthResponse(int providerCode, String providerId, String politicalView) {
        this.providerCode = providerCode;
        this.providerId = providerId;
        this.politicalView = politicalView;
    }

    public int getProviderCode() {
        return providerCode;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getPoliticalView() {
        return politicalView;
    }
}
