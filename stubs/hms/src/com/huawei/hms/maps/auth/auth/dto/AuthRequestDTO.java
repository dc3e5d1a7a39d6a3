// Stand-in for a Huawei Map SDK internal: the body of an authentication request.
package com.huawei.hms.maps.auth.auth.dto;

public class AuthRequestDTO {

    private final String method;

    public AuthRequestDTO(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
