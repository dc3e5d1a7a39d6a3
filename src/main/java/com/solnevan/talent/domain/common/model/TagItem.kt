package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json

/**
 * 标签字典项（技能 / 福利标签）。后端有时只给 id / name，[normalized] 把它们补到 tagId / tagName。
 */
data class TagItem(
    @Json(name = "tag_id") val tagId: Int = 0,
    @Json(name = "tag_name") val tagName: String = "",
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null,
)
