package com.solnevan.talent.domain.recruiter.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * HR 端有效职位 Tab 数据
 *
 * @property list 有效职位完整列表
 * @property visibleList 默认显示的职位
 * @property displayLimit 默认展示数量（默认 5）
 * @property showMore 是否可查看更多
 * @property moreCount 剩余未显示的数量
 * @property hasPublishedJob 是否存在已发布职位
 */
@JsonClass(generateAdapter = true)
data class EffectiveJobTabData(
    @Json(name = "list")
    val list: List<EffectiveJobTabItem> = emptyList(),

    @Json(name = "visible_list")
    val visibleList: List<EffectiveJobTabItem> = emptyList(),

    @Json(name = "display_limit")
    val displayLimit: Int = 5,

    @Json(name = "show_more")
    val showMore: Int = 0,

    @Json(name = "more_count")
    val moreCount: Int = 0,

    @Json(name = "has_published_job")
    val hasPublishedJob: Int = 0
)
