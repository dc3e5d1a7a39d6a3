/*
 * One verification choice decoded by a Moshi-generated adapter, where the same meaning may arrive
 * under alternate keys; the computed properties merge those alternates.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyOption(
    @Json(name = "verify_type") val verifyType: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "desc") val desc: String? = null,
    @Json(name = "des") val des: String? = null,
    @Json(name = "description") val description: String = "",
    @Json(name = "speed") val speed: String = "",
    @Json(name = "icon_char") val iconChar: String? = null,
    @Json(name = "bgcolor") val bgColor: String? = null,
    @Json(name = "sort") val sort: Int? = null,
    @Json(name = "display_order") val displayOrder: Int? = null,
    @Json(name = "recommended") val recommended: Boolean = false,
    @Json(name = "is_recommend") val isRecommend: Boolean = false
) {
    /**
     * Picks desc, else des, else description, so with desc null and des set, des wins.
     */
    val optionDesc: String
        get() = desc ?: des ?: description

    /**
     * True when either recommendation flag is set.
     */
    val isRecommended: Boolean
        get() = recommended || isRecommend
}
