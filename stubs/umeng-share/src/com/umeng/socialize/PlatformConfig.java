// Stand-in for Umeng U-Share's PlatformConfig: keeps each platform's app keys.
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformConfig {

    private static final Map<String, String[]> CONFIGS = new ConcurrentHashMap<>();

    private PlatformConfig() {
    }

    /**
     * This stub only stores the keys and reads back just the WeChat app id, while U-Share passes
     * them on to each platform's SDK.
     */
    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[] {appId, appSecret});
    }

    public static void setWXFileProvider(String authority) {
        CONFIGS.put("weixin.fileprovider", new String[] {authority});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[] {appId, appKey});
    }

    public static void setQQFileProvider(String authority) {
        CONFIGS.put("qq.fileprovider", new String[] {authority});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("sina", new String[] {appKey, appSecret, redirectUrl});
    }

    /** The WeChat app id set by setWeixin, or null. */
    public static String getWeixinAppId() {
        String[] config = CONFIGS.get("weixin");
        return config != null ? config[0] : null;
    }
}
