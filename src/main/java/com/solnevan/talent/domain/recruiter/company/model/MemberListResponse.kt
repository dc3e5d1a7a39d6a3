/*
 * Wraps a nullable list of CollabMember entries read from the list key.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberListResponse(
    @Json(name = "list") val list: List<CollabMember>?,
)
