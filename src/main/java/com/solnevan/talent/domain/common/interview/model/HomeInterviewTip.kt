/*
 * A Moshi model of an interview tip; each field has a default, so keys missing from the JSON keep
 * that default.
 */
package com.solnevan.talent.domain.common.interview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeInterviewTip(
    @Json(name = "interview_id") val interviewId: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "is_more") val isMore: Int = 0,
    @Json(name = "highlight") val highlight: List<String> = emptyList()
) {
    /**
     * Only an is_more of exactly 1 gives true; 0, 2 or -1 give false.
     */
    val hasMore: Boolean get() = isMore == 1
}
