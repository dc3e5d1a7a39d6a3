/*
 * Holds one resume increment entry parsed from JSON; every field is a nullable string that
 * defaults to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeIncrementItem(
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "jump_url") val jumpUrl: String? = null,
    @Json(name = "img_url") val imgUrl: String? = null,
    @Json(name = "right_title") val rightTitle: String? = null
) {
    /**
     * True only when jumpUrl has at least one non-whitespace character; null, empty and blank
     * values all count as not clickable.
     */
    val isClickable: Boolean get() = !jumpUrl.isNullOrBlank()
}
