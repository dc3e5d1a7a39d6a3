/*
 * Describes a home-tab section by role type, scope key and entity id, with a loosely typed data
 * map left as generic JSON values.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthBootstrapHomeTabs(
    @Json(name = "role_type")
    val roleType: String = "",

    @Json(name = "scope_key")
    val scopeKey: String = "",

    @Json(name = "entity_id")
    val entityId: Int = 0,

    @Json(name = "data")
    val data: Map<String, Any?>? = null
)
