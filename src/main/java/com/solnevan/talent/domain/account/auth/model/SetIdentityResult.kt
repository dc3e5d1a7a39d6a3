/*
 * Response of setting an identity; every field has a default, so any subset of the four JSON keys
 * can be parsed.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetIdentityResult(
    @Json(name = "role_id")
    val roleId: Int = 0,
    @Json(name = "role_type")
    val roleType: String = "",
    @Json(name = "entity_type")
    val entityType: String = "",
    @Json(name = "entity_id")
    val entityId: Int = 0,
)
