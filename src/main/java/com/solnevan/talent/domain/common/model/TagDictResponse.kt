package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json

/** 标签字典 / 技能搜索的响应；缺少 "list" 时为 null。 */
data class TagDictResponse(
    @Json(name = "list") val list: List<TagItem>? = null,
)
