package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType

private val recommendMarkerKeys =
    listOf(
        "extra_str", "extraStr",
        "recommend_id", "recommendId", "recommendation_id", "recommendationId",
        "recommend_log_id", "recommendLogId", "recommendation_log_id", "recommendationLogId",
    )

private fun ChatUiMessage.isRecommendResumeCardMessage(): Boolean {
    // Blank text returns false before any parsing.
    val text = text?.takeIf { it.isNotBlank() } ?: return false
    if (objectName != "App:BusinessCard") return false
    // A card that fails to parse counts as not a recommend-resume card instead of throwing.
    return runCatching {
        BusinessCardRegistry.from(text, objectName).cardType == BusinessCardType.RECOMMEND_RESUME
    }.getOrDefault(false)
}
