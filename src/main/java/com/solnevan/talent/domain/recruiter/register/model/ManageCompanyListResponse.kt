/*
 * Describes a company list payload: an optional list of ManageCompanyItem plus three optional
 * strings, each of which falls back to null when its JSON key is absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManageCompanyListResponse(
    @Json(name = "list")
    val list: List<ManageCompanyItem>? = null,

    @Json(name = "up_limit")
    val upLimit: String? = null,

    @Json(name = "tips")
    val tips: String? = null,

    @Json(name = "notice")
    val notice: String? = null,
)
