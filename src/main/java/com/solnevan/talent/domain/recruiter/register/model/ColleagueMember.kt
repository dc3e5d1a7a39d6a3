/*
 * Colleague entry model whose display name may come from either of two JSON keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColleagueMember(
    @Json(name = "user_id")
    val userId: Int = 0,
    @Json(name = "fullname")
    val fullname: String? = null,
    @Json(name = "real_name")
    val realName: String = "",
    @Json(name = "mobile")
    val mobile: String = "",
    @Json(name = "job_title")
    val jobTitle: String? = null,
    @Json(name = "avatar")
    val avatar: String? = null
) {
    /**
     * Uses fullname when it is non-null, otherwise realName, which defaults to an empty string
     * when absent.
     */
    val displayName: String get() = fullname ?: realName
}
