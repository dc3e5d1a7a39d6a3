package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 错题列表单页 data。
 */
@JsonClass(generateAdapter = true)
data class PracticeWrongListData(
    @Json(name = "list")      val list: List<PracticeWrongItem>,
    @Json(name = "total")     val total: Int,
    @Json(name = "page")      val page: Int,
    @Json(name = "page_size") val pageSize: Int,
    @Json(name = "has_more")  val hasMore: Boolean
)
