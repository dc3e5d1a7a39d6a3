/*
 * Outcomes of a one-click login token request: a token to log in with, a switch to SMS, password
 * or WeChat login, a cancel, or an SDK failure with its code and message.
 */
package com.solnevan.talent.domain.account.auth.oneclick

/** 一键登录取号结果。 */
sealed class OneClickTokenResult {
    data class Token(val token: String) : OneClickTokenResult()

    data object SwitchToSms : OneClickTokenResult()

    data object SwitchToPassword : OneClickTokenResult()

    data object WechatLogin : OneClickTokenResult()

    data object Cancelled : OneClickTokenResult()

    data class Unavailable(val sdkCode: String, val sdkMessage: String) : OneClickTokenResult()
}
