// Stand-in for Umeng U-Share's WXCallbackActivity: the WeChat callback activity (over the real WeChat SDK), closes once answered.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = PlatformConfig.getWeixinAppId();
        boolean handled = WXAPIFactory.createWXAPI(this, appId != null ? appId : "", false)
                .handleIntent(getIntent(), this);
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response reaches no share listener in this stub, unlike U-Share, which reports it as
        // the share result.
        finish();
    }
}
