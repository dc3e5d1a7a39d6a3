/*
 * The settings operations the rest of the app calls, with plain parameters and model return types.
 * These cover password and phone changes, push preferences, feedback, version and help lookups,
 * WeChat binding and SMS codes.
 */
package com.solnevan.talent.domain.settings.repository

import com.solnevan.talent.domain.settings.model.HelpCategory
import com.solnevan.talent.domain.settings.model.PushSettings
import com.solnevan.talent.domain.settings.model.VersionInfo
import com.solnevan.talent.domain.settings.model.WechatBindingStatus

interface SettingsRepository {
    /**
     * Takes no phone number, so the code targets the current user, unlike getSmsCode, which names
     * the number and scene.
     */
    suspend fun sendCurrentUserPasswordSmsCode()
    suspend fun changePassword(smsCode: String, newPassword: String, confirmPassword: String)
    suspend fun updatePhone(mobile: String, smsCode: String)
    suspend fun getPushSettings(): PushSettings
    suspend fun updatePushSettings(settings: PushSettings)
    suspend fun submitFeedback(feedbackType: String, content: String, contact: String)
    suspend fun checkVersion(currentVersion: String): VersionInfo
    /**
     * Leaving roleType out asks for the "all" set; a value given here is passed on as it is.
     */
    suspend fun getHelpList(roleType: String = "all"): List<HelpCategory>
    suspend fun getWechatBindingStatus(): WechatBindingStatus
    /**
     * The bind, unbind and status calls all return a WechatBindingStatus, so callers get the new
     * state from the same call.
     */
    suspend fun bindWechat(wechatCode: String): WechatBindingStatus
    suspend fun unbindWechat(): WechatBindingStatus
    suspend fun getSmsCode(mobile: String, smsScene: String)
}
