/*
 * Holds one certificate record whose six optional properties map to snake_case JSON keys and
 * default to null, so any subset of keys can be parsed.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeekerCertificate(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "cert_name") val certName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "certificate_name") val certificateName: String? = null,
    @Json(name = "issue_org") val issueOrg: String? = null,
    @Json(name = "issue_date") val issueDate: String? = null,
)
