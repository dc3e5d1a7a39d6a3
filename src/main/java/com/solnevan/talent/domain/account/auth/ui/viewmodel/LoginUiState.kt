/*
 * States for the login and onboarding screen. NeedBindMobile carries the key needed for binding,
 * and Success carries the navigation target.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel

import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget

/**
 * 登录/引导页 UI 状态。
 */
sealed class LoginUiState {

    /** 初始 / 已就绪 */
    data object Idle : LoginUiState()

    /** 请求中 */
    data object Loading : LoginUiState()

    /** 微信登录后需要绑定手机号。 */
    data class NeedBindMobile(val wechatRedisKey: String) : LoginUiState()

    /** 需要选择身份。 */
    data object NeedIdentity : LoginUiState()

    /** 登录成功，携带跳转目标。 */
    data class Success(val target: IdentityGateTarget) : LoginUiState()

    /**
     * The request failed; message is the text shown to the user.
     */
    data class Error(val message: String) : LoginUiState()
}
