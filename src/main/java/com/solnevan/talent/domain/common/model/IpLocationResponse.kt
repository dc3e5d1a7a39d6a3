/*
 * Top-level result of an IP lookup: the address, a nested area and the coordinates kept as
 * strings, each nullable with a null default.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IpLocationResponse(
    @param:Json(name = "ip") val ip: String? = null,
    @param:Json(name = "area") val area: IpLocationArea? = null,
    @param:Json(name = "lat") val latitude: String? = null,
    @param:Json(name = "lng") val longitude: String? = null,
)
