/*
 * Request body carrying only the role type string, serialized as role_type.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetIdentityRequest(
    @Json(name = "role_type")
    val roleType: String,
)
