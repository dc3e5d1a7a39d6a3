/*
 * Holds one page of gig shift cards decoded from JSON, together with the total count, the page
 * number, the page size and whether more pages follow.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)  data class GigShiftListData(
    @Json(name = "list") val list: List<GigShiftCard>,
    @Json(name = "total") val total: Int,
    @Json(name = "page") val page: Int,
    @Json(name = "page_size") val pageSize: Int,
    @Json(name = "has_more") val hasMore: Boolean,
)
