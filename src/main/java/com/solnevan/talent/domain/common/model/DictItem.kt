package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 字典项，全局 value → label；用户可感文案。 */
@JsonClass(generateAdapter = true)
data class DictItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "item_name") val itemName: String = "",
    @Json(name = "item_value") val itemValue: String? = null,
    @Json(name = "label") val label: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "value") val value: String? = null,
    @Json(name = "icon") val icon: String? = null,
)
