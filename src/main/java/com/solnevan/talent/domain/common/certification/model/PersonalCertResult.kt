/*
 * Holds a decoded personal certification result; every property has a default, so JSON that lacks
 * a key still yields an instance.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each Json annotation gives the snake_case wire key that Moshi maps onto that property.
 */
@JsonClass(generateAdapter = true)
data class PersonalCertResult(
    @Json(name = "cert_id") val certId: Int = 0,
    @Json(name = "is_real_verified") val isRealVerified: Int = 0,
    @Json(name = "real_name") val realName: String = "",
    @Json(name = "id_number_mask") val idNumberMask: String = "",
    @Json(name = "cert_scene") val certScene: String = "",
    @Json(name = "already_verified") val alreadyVerified: Int = 0,
)
