/*
 * Response model holding an optional list of avatar examples under the key "list".
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvatarExampleListResponse(
    @Json(name = "list")
    val list: List<AvatarExampleItem>? = null
)
