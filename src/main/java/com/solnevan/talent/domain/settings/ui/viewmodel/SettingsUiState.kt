/*
 * Immutable snapshot of the settings screen: account and company identity, verification, WeChat
 * binding, cache size, loading and logout flags, an optional message and an update prompt.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import com.solnevan.talent.domain.common.appversion.model.AppUpdatePrompt

/**
 * Defaults describe an unverified, unbound seeker; cacheSize is display text, not a byte count.
 */
data class SettingsUiState(
    val isSeeker: Boolean = true,
    val maskedMobile: String = "",
    val companyName: String = "",
    val companyId: Int = 0,
    val isRealVerified: Boolean = false,
    val wechatId: String = "",
    val isWechatBound: Boolean = false,
    val wechatNickname: String = "",
    val isWechatActionLoading: Boolean = false,
    val cacheSize: String = "0KB",
    val isLoading: Boolean = false,
    val loggedOut: Boolean = false,
    val message: String? = null,
    val personalizedRecommendationEnabled: Boolean = true,
    val versionPrompt: AppUpdatePrompt? = null
)
