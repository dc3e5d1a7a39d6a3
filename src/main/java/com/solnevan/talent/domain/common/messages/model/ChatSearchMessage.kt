package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 채팅 메시지 검색 결과 아이템
 */
@JsonClass(generateAdapter = true)
data class ChatSearchMessage(
    @param:Json(name = "id") val id: Int = 0,
    @param:Json(name = "sender_id") val senderId: Int = 0,
    @param:Json(name = "msg_type") val msgType: String? = null,
    @param:Json(name = "content") val content: String = "",
    @param:Json(name = "created_at") val createdAt: Long = 0L
)
