/*
 * Routes WeChat SDK responses: login responses go to WechatAuthManager, responses that
 * ShareManager claims are consumed, and each handled case closes the activity, while all others
 * reach the parent handler.
 */
package com.solnevan.talent.wxapi

import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

import dagger.hilt.android.EntryPointAccessors

class WXEntryActivity : WXCallbackActivity() {

    /**
     * Fetched from the singleton component on first use, since this activity has no injected
     * fields.
     */
    private val wechatAuthManager: WechatAuthManager by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext,
            WechatAuthEntryPoint::class.java
        ).wechatAuthManager()
    }

    override fun onResp(resp: BaseResp) {
        when {
            // The is-check lets resp be passed on as SendAuth.Resp.
            resp.type == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH &&
                resp is SendAuth.Resp -> {
                wechatAuthManager.dispatchAuthResp(resp)
                finish()
            }
            // A true result means the share callback handled the response.
            ShareManager.handleWechatResponse(resp) -> {
                finish()
            }
            else -> super.onResp(resp)
        }
    }
}
