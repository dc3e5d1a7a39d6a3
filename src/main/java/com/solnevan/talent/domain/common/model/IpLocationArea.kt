/*
 * Holds the area part of an IP lookup, mapping snake_case JSON keys to properties; each field is
 * nullable and defaults to null, so any subset of keys still yields an instance.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.core.network.OpaqueObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A default on every parameter lets the adapter fill absent keys through the default-argument
 * constructor.
 */
@JsonClass(generateAdapter = true)
data class IpLocationArea(
    @param:Json(name = "city") val city: String? = null,
    @param:Json(name = "area_id") val areaId: Int? = null,
    @param:Json(name = "province") val province: String? = null,
    @param:Json(name = "parent_id") val parentId: Int? = null,
    @param:Json(name = "area_level") val areaLevel: String? = null,
    @param:Json(name = "province_id") val provinceId: Int? = null,
    @param:Json(name = "city_id") val cityId: Int? = null,
    @param:Json(name = "district_id") val districtId: Int? = null,
    @param:Json(name = "street_id") val streetId: Int? = null,
    @param:Json(name = "list_params") val listParams: OpaqueObject? = null,
)
