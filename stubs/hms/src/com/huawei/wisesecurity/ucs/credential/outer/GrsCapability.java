// Stand-in for Huawei wisesecurity: how the credential client looks service addresses up.
package com.huawei.wisesecurity.ucs.credential.outer;

public interface GrsCapability {
    String synGetGrsUrl(String service, String grsParams);
}
