// Stand-in for Aliyun one-click login's PhoneNumberAuthHelper: a sign-in service, so every token request answers that no carrier SIM is present.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    /** The SDK's failure code when no SIM card is found. */
    public static final String CODE_NO_SIM = "600007";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();

    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    private TokenResultListener authListener;

    private AuthUIControlClickListener uiClickListener;

    private AuthUIConfig uiConfig;

    private String authSdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** No auth page opens: the listener hears at once that no carrier SIM is present. */
    public void getLoginToken(Context context, int timeoutMillis) {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_NO_SIM);
        ret.setMsg("未检测到sim卡");
        if (authListener != null) {
            authListener.onTokenFailed(ret.toJsonString());
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
