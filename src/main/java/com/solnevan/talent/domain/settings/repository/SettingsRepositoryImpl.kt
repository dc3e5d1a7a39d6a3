/*
 * Implements SettingsRepository on top of three API objects. Each method shapes a request, usually
 * a map with snake_case keys, and encrypts any mobile number or password with RsaFieldCrypto. It
 * then unwraps the response with requireSuccess. When a success carries no data, the push
 * settings, version and help lookups fall back to defaults, while the WeChat calls throw
 * JsonDataException. The methods keep no state of their own.
 */
package com.solnevan.talent.domain.settings.repository

import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.core.security.RsaFieldCrypto
import com.solnevan.talent.domain.account.auth.model.SendSmsRequest
import com.solnevan.talent.domain.account.auth.repository.AuthApi
import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.settings.model.ChangePasswordRequest
import com.solnevan.talent.domain.settings.model.HelpCategory
import com.solnevan.talent.domain.settings.model.PushSettings
import com.solnevan.talent.domain.settings.model.VersionInfo
import com.solnevan.talent.domain.settings.model.WechatBindingStatus
import com.squareup.moshi.JsonDataException
import javax.inject.Inject

/**
 * Every call throws ApiBusinessException for a code other than 200, so callers read failures from
 * runCatching. Mobile numbers and passwords are RSA-encrypted as in the auth requests.
 */
class SettingsRepositoryImpl @Inject constructor(
    private val api: SettingsApi,
    private val authApi: AuthApi,
    private val commonApi: CommonApi,
) : SettingsRepository {

    /**
     * The scene string is fixed to change_password; other scenes go through getSmsCode with an
     * explicit mobile.
     */
    override suspend fun sendCurrentUserPasswordSmsCode() {
        // 不带手机号：服务端发送到当前账号绑定的手机号
        authApi.sendSmsCode(SendSmsRequest(smsScene = "change_password")).requireSuccess("验证码发送失败")
    }

    override suspend fun changePassword(smsCode: String, newPassword: String, confirmPassword: String) {
        // Each password is encrypted on its own and neither is compared here; the SMS code goes
        // out unencrypted.
        api.changePassword(
            ChangePasswordRequest(
                smsCode = smsCode,
                newPassword = RsaFieldCrypto.encrypt(newPassword),
                confirmPassword = RsaFieldCrypto.encrypt(confirmPassword),
            ),
        ).requireSuccess("密码修改失败")
    }

    override suspend fun updatePhone(mobile: String, smsCode: String) {
        // Only the mobile number is encrypted; sms_code travels as typed.
        api.updatePhone(mapOf("mobile" to RsaFieldCrypto.encrypt(mobile), "sms_code" to smsCode))
            .requireSuccess("手机号修改失败")
    }

    /**
     * A success with no data yields a default-constructed PushSettings rather than an error.
     */
    override suspend fun getPushSettings(): PushSettings =
        api.getPushSettings().requireSuccess().data ?: PushSettings()

    override suspend fun updatePushSettings(settings: PushSettings) {
        // Sends the five flags unchanged under the server's field names; the screen treats 1 as
        // on.
        api.updatePushSettings(
            mapOf(
                "system_msg_push" to settings.systemMessage,
                "chat_msg_push" to settings.chatMessage,
                "job_recommend_push" to settings.jobRecommend,
                "interview_remind_push" to settings.interviewReminder,
                "application_status_push" to settings.applicationStatus,
            ),
        ).requireSuccess("设置保存失败")
    }

    override suspend fun submitFeedback(feedbackType: String, content: String, contact: String) {
        commonApi.submitFeedback(
            mapOf("feedback_type" to feedbackType, "content" to content, "contact" to contact),
        ).requireSuccess("提交失败")
    }

    /**
     * A null payload on success becomes a VersionInfo that just echoes currentVersion, so callers
     * get a value rather than an exception.
     */
    override suspend fun checkVersion(currentVersion: String): VersionInfo =
        api.checkVersion(mapOf("current_version" to currentVersion, "platform" to "android"))
            .requireSuccess("版本检查失败").data ?: VersionInfo(currentVersion = currentVersion)

    /**
     * Null data or a null list both yield an empty list, e.g. data = null gives [].
     */
    override suspend fun getHelpList(roleType: String): List<HelpCategory> =
        api.getHelpList(mapOf("role_type" to roleType)).requireSuccess().data?.list.orEmpty()

    /**
     * Unlike the lookups above, a success without data becomes JsonDataException, so runCatching
     * callers see a failure instead of an invented binding status; bind and unbind below follow
     * the same rule.
     */
    override suspend fun getWechatBindingStatus(): WechatBindingStatus =
        api.getWechatBindingStatus().requireSuccess().data
            ?: throw JsonDataException("微信绑定状态成功响应缺少 data")

    override suspend fun bindWechat(wechatCode: String): WechatBindingStatus =
        api.bindWechat(mapOf("wechat_code" to wechatCode)).requireSuccess("微信绑定失败").data
            ?: throw JsonDataException("微信绑定成功响应缺少 data")

    override suspend fun unbindWechat(): WechatBindingStatus =
        api.unbindWechat().requireSuccess("微信解绑失败").data
            ?: throw JsonDataException("微信解绑成功响应缺少 data")

    override suspend fun getSmsCode(mobile: String, smsScene: String) {
        // Encrypts the number and passes the caller's scene through unchanged.
        authApi.sendSmsCode(SendSmsRequest(mobile = RsaFieldCrypto.encrypt(mobile), smsScene = smsScene))
            .requireSuccess("验证码发送失败")
    }
}
