/*
 * Moshi-mapped reply to creating an assist invite, carrying the token and a lifetime in seconds
 * that defaults to 300, plus two optional fields.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssistInviteResult(
    @Json(name = "invite_token") val inviteToken: String = "",
    @Json(name = "expire_seconds") val expireSeconds: Int = 300,
    /** 后端返回的测试用确认码 */
    @Json(name = "confirm_code_for_test") val confirmCodeForTest: String? = null,
    /** 下一步认证流程 */
    @Json(name = "workflow") val workflow: RecruiterVerifyWorkflow? = null,
)
