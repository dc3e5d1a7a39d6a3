/*
 * Holds the messaging login credential and user profile decoded from JSON.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImTokenData(
    @Json(name = "provider") val provider: String = "rongcloud",
    @Json(name = "credential_type") val credentialType: String = "user_token",
    @Json(name = "credential") val credential: String? = null,
    @Json(name = "token") val token: String? = null,
    @Json(name = "sdk_user_id") val sdkUserId: String,
    @Json(name = "nickname") val nickname: String?,
    @Json(name = "avatar") val avatar: String?
) {
    /**
     * Prefers credential when it has non-blank text, then token, then an empty string: credential
     * "  " with token "abc" gives "abc".
     */
    val resolvedCredential: String
        get() = credential?.takeIf { it.isNotBlank() } ?: token.orEmpty()
}
