/*
 * Colleague list result whose remaining count may arrive under either of two keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColleagueListResult(
    @Json(name = "list")
    val list: List<ColleagueMember>? = null,
    @Json(name = "remain_count")
    val remainCount: Int? = null,
    @Json(name = "num")
    val num: Int? = null,
    @Json(name = "tips")
    val tips: String = ""
) {
    /**
     * Prefers remain_count and falls back to num; it is null only when both are null.
     */
    val effectiveRemainCount: Int? get() = remainCount ?: num
}
