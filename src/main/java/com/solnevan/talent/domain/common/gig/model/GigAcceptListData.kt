/*
 * Holds one page of accept records with paging fields; unlike GigAccept, no property has a
 * default, so Moshi fails the read when any key is missing.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GigAcceptListData(
    @Json(name = "list") val list: List<GigAccept>,
    @Json(name = "total") val total: Int,
    @Json(name = "page") val page: Int,
    @Json(name = "page_size") val pageSize: Int,
    @Json(name = "has_more") val hasMore: Boolean,
)
