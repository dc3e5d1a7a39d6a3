/*
 * Holds one certificate entry, an id and a cert_name; 0 and empty are the defaults.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CertificateItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "cert_name") val certName: String = ""
)
