/*
 * Says which flow started an authorization round, so its result can reach that flow.
 */
package com.solnevan.talent.domain.account.auth.wechat

enum class WechatAuthIntent {
    Login,
    SettingsBind,
}
