package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 试卷列表页的数据容器，包含分页信息。
 *
 * @property list 当前页的试卷列表
 * @property total 试卷总数
 * @property page 当前页码
 * @property pageSize 每页条数
 */
@JsonClass(generateAdapter = true)
data class PracticePaperListData(
    @Json(name = "list") val list: List<PracticePaper> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "page") val page: Int = 1,
    @Json(name = "page_size") val pageSize: Int = 20
)
