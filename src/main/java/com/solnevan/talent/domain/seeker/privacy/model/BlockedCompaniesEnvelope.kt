/*
 * JSON wrapper whose list field holds blocked companies; a missing list decodes as empty.
 */
package com.solnevan.talent.domain.seeker.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockedCompaniesEnvelope(
    @Json(name = "list") val list: List<BlockedCompany> = emptyList()
)
