/*
 * Holds the result of starting face verification for a person; every property has a default, so
 * missing JSON keys still decode.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each Json annotation gives the wire key for its property.
 */
@JsonClass(generateAdapter = true)
data class PersonalFaceInitResult(
    @Json(name = "cert_id") val certId: Int = 0,
    @Json(name = "certify_id") val certifyId: String = "",
    @Json(name = "real_name") val realName: String = "",
    @Json(name = "cert_scene") val certScene: String = "",
    @Json(name = "already_verified") val alreadyVerified: Int = 0,
)
