package com.solnevan.talent.domain.account.auth.model

/**
 * Result of a WeChat login: logged in, a mobile number must be bound first, or failed.
 */
sealed class WechatLoginOutcome {
    data class LoggedIn(
        val result: LoginResult,
    ) : WechatLoginOutcome()

    /**
     * This outcome carries no LoginResult, because the login completes only after a mobile number
     * is bound.
     */
    data class BindMobileRequired(
        val wechatRedisKey: String,
    ) : WechatLoginOutcome()

    data class Failed(
        val message: String,
    ) : WechatLoginOutcome()
}
