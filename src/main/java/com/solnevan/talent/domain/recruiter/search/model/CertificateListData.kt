/*
 * Wraps the certificate array stored under the JSON key list, which is empty when the key is
 * absent.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CertificateListData(
    @Json(name = "list") val list: List<CertificateItem> = emptyList()
)
