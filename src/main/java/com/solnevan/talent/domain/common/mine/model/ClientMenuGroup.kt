package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 菜单分组的一行。 */
@JsonClass(generateAdapter = true)
data class ClientMenuGroup(
    @Json(name = "button_title") val buttonTitle: String? = null,
    /** 是否展示本组。 */
    @Json(name = "is_show") val isShow: Int? = null,
    @Json(name = "list") val list: List<ClientMenuItem>? = null,
)
