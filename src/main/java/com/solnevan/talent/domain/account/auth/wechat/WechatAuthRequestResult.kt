/*
 * How a request for a WeChat authorization code ended when it was sent.
 */
package com.solnevan.talent.domain.account.auth.wechat

enum class WechatAuthRequestResult {
    Started,
    NotInstalled,
    Busy,
    Failed,
}
