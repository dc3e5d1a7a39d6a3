package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帮助中心列表数据
 */
@JsonClass(generateAdapter = true)
data class HelpListData(
    @Json(name = "list") val list: List<HelpCategory>?
)
