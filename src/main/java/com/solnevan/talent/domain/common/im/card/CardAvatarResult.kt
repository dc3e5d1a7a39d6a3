package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 头像接口响应（items + unresolved_message_unique_ids）。
 */
@JsonClass(generateAdapter = true)
data class CardAvatarResult(
    val items: List<CardAvatarItem>,
    @Json(name = "unresolved_message_unique_ids") val unresolvedMessageUniqueIds: List<String>
)
