package com.solnevan.talent.domain.common.im.card

/**
 * 一条卡片消息在权威存储中的状态；未加载时为 Unknown。
 */
data class MessageCardAuthorityLookup(
    val loadState: BusinessCardAuthorityLoadState,
    val businessState: String = "",
    val statusText: String = "",
    val version: Long = 0L,
)
