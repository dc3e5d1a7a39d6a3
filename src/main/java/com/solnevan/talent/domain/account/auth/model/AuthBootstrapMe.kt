/*
 * Carries a user's numeric ids, role type and entity id; every property has a default of zero or
 * an empty string, so AuthBootstrapData can build it without arguments.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthBootstrapMe(
    @Json(name = "user_id")
    val userId: Int = 0,

    @Json(name = "role_id")
    val roleId: Int = 0,

    @Json(name = "role_type")
    val roleType: String = "",

    @Json(name = "entity_id")
    val entityId: Int = 0
)
