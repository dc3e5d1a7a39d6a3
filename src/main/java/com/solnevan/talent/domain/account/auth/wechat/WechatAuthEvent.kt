/*
 * Outcomes of one WeChat authorization round. Each carries the intent that started it, and
 * Authorized also holds the returned code.
 */
package com.solnevan.talent.domain.account.auth.wechat

sealed class WechatAuthEvent {
    data class Authorized(
        val code: String,
        val intent: WechatAuthIntent,
    ) : WechatAuthEvent()

    data class Cancelled(
        val intent: WechatAuthIntent,
    ) : WechatAuthEvent()

    data class Failed(
        val errCode: Int,
        val intent: WechatAuthIntent,
    ) : WechatAuthEvent()
}
