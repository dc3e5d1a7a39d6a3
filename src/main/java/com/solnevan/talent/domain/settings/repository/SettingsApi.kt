/*
 * Declares the Retrofit endpoints for the settings screens. Every call is a suspending POST whose
 * result comes wrapped in BaseResponse, and writes reply with EmptyData.
 */
package com.solnevan.talent.domain.settings.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.settings.model.ChangePasswordRequest
import com.solnevan.talent.domain.settings.model.HelpListData
import com.solnevan.talent.domain.settings.model.PushSettings
import com.solnevan.talent.domain.settings.model.VersionInfo
import com.solnevan.talent.domain.settings.model.WechatBindingStatus
import retrofit2.http.Body
import retrofit2.http.POST

interface SettingsApi {

    @POST("user/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): BaseResponse<EmptyData>

    /**
     * The map keys become the JSON field names, so the caller chooses them and nothing here checks
     * them.
     */
    @POST("user/update-phone")
    suspend fun updatePhone(@Body body: Map<String, String>): BaseResponse<EmptyData>

    @POST("mes/get-push-set")
    suspend fun getPushSettings(): BaseResponse<PushSettings>

    /**
     * Push settings are sent as integer values keyed by name, while the reply for reading them is
     * typed as PushSettings.
     */
    @POST("mes/update-push-set")
    suspend fun updatePushSettings(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("help/list")
    suspend fun getHelpList(@Body body: Map<String, String>): BaseResponse<HelpListData>

    @POST("common/version")
    suspend fun checkVersion(@Body body: Map<String, String>): BaseResponse<VersionInfo>

    /**
     * The result is typed as PlatformInformation, not PlatformProfile.
     */
    @POST("common/platform-information")
    suspend fun getPlatformInformation(): BaseResponse<PlatformInformation>

    @POST("auth/wechat/status")
    suspend fun getWechatBindingStatus(): BaseResponse<WechatBindingStatus>

    /**
     * Bind and unbind both return the binding status after the change, so a caller can refresh
     * state without calling getWechatBindingStatus.
     */
    @POST("auth/wechat/bind")
    suspend fun bindWechat(@Body body: Map<String, String>): BaseResponse<WechatBindingStatus>

    @POST("auth/wechat/unbind")
    suspend fun unbindWechat(): BaseResponse<WechatBindingStatus>
}
