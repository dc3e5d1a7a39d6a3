/*
 * Models a WeChat mini program share target whose JSON fields may all be absent, and yields a
 * trimmed copy only when every field passes its check, or null otherwise.
 */
package com.solnevan.talent.core.share

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatMiniProgramShareTarget(
    @Json(name = "app_id") val appId: String? = null,
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "path") val path: String? = null,
    @Json(name = "env_version") val envVersion: String? = null
) {
    fun validatedOrNull(): WechatMiniProgramShareTarget? {
        val cleanAppId = appId.orEmpty().trim()
        // Env version is lowercased as well as trimmed, so "Release" is accepted and stored as
        // "release".
        val cleanEnvVersion = envVersion.orEmpty().trim().lowercase()
        val cleanUserName = userName.orEmpty().trim()
        val cleanPath = path.orEmpty().trim()

        if (!cleanAppId.matches(Regex(""))) {
            return null
        }
        if (!cleanUserName.matches(Regex(""))) {
            return null
        }
        // Path must start with /pages/ or /packages/ and may carry one query:
        // "/pages/job/detail?id=12" passes, "/pages/job detail" fails on the space.
        if (!cleanPath.matches(Regex("^/(?:pages|packages)/[A-Za-z0-9_\\-/]+(?:\\?[A-Za-z0-9_\\-%.=&]+)?$"))) {
            return null
        }
        if (cleanEnvVersion !in setOf("release", "trial", "develop")) {
            return null
        }

        return copy(
            appId = cleanAppId,
            userName = cleanUserName,
            path = cleanPath,
            envVersion = cleanEnvVersion
        )
    }
}
