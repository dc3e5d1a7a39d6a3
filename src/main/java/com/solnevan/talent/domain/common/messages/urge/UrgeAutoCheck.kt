/*
 * Decides locally whether an urge request should fire automatically. After rejecting missing or
 * disabled config, an empty timeline and a blank user id, it blocks on any URGE card that is in
 * flight or a recent prompt. It then walks back from the newest message, skips neutral cards and
 * counts the user's consecutive text messages. It tests that count, and the time since the newest
 * of those messages, against the config. Card parsing goes through BusinessCardRegistry, and a
 * parse failure counts as an ordinary message.
 */
package com.solnevan.talent.domain.common.messages.urge

import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig

/**
 * 催促弹窗的本地自动检测逻辑。
 */
object UrgeAutoCheck {

    /**
     * 24 hours in milliseconds; a recent-type prompt older than this stops blocking.
     */
    private const val RECENT_URGE_WINDOW_MS = 24 * 60 * 60 * 1000L
    private const val TEXT_OBJECT_NAME = "RC:TxtMsg"
    private val RECENT_PROMPT_TYPES = setOf("0")
    private const val IN_FLIGHT_TYPE = "1"

    /** 不计入发言统计的业务卡片。 */
    private val NEUTRAL_CARD_TYPES = setOf(
        BusinessCardType.NOTICE,
        BusinessCardType.URGE,
        BusinessCardType.WEB,
    )

    /**
     * @param messages 时间线消息，可含卡片以便识别催促状态。
     * @param config 服务器配置。
     * @param currentSdkUserId 当前登录用户的 SDK 用户 ID。
     * @param nowMs 当前时间（毫秒）。
     * @return 是否应本地判定为「自动触发」请求催促。
     */
    fun shouldAutoRequest(
        messages: List<IMMessage>,
        config: ChatUrgeConfig?,
        currentSdkUserId: String,
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean {
        if (config == null || !config.isUrgeEnabled || messages.isEmpty()) return false
        if (currentSdkUserId.isBlank()) return false

        // Missing, zero or negative config values fall back to 2 messages and 100 seconds.
        val triggerCount = config.triggerMessageCount?.takeIf { it > 0 } ?: 2
        val firstWait = config.firstWaitSeconds?.takeIf { it > 0 } ?: 100
        val followUpWait = config.followUpWaitSeconds?.takeIf { it > 0 } ?: 100

        // 已有未过期的催促提示或正在进行中的催促时不再触发。
        if (messages.any { it.hasUnconsumedPrompt(nowMs) || urgeTypeOf(it) == IN_FLIGHT_TYPE }) {
            return false
        }

        // 从末尾起统计中立卡片之外、连续由自己发送的文本条数。
        var speechTotal = 0
        var lastSpeechTime = 0L
        var i = messages.lastIndex
        while (i >= 0) {
            val msg = messages[i]
            // Neutral cards are skipped without ending the run, so own text, notice card, own text
            // counts as 2.
            if (isNeutralTimelineMessage(msg)) {
                i--
                continue
            }
            // Any other message ends the run, including the user's own non-text message.
            if (!isOwnText(msg, currentSdkUserId)) {
                break
            }
            if (speechTotal == 0) lastSpeechTime = msg.sentTime
            speechTotal++
            i--
        }

        if (speechTotal < triggerCount || lastSpeechTime <= 0L) return false

        val elapsedSec = (nowMs - lastSpeechTime) / 1000.0
        if (elapsedSec < firstWait) return false
        // The upper bound applies only when followUpWait exceeds firstWait. With 60 and 300, 120 s
        // passes and 400 s fails. With the defaults 100 and 100, any age of at least 100 s passes.
        if (followUpWait > firstWait && elapsedSec > followUpWait) return false
        return true
    }

    private fun isOwnText(message: IMMessage, currentSdkUserId: String): Boolean {
        if (message.senderUserId != currentSdkUserId) return false
        return message.objectName == TEXT_OBJECT_NAME ||
            message.objectName.endsWith(":TxtMsg")
    }

    private fun IMMessage.hasUnconsumedPrompt(nowMs: Long): Boolean {
        val urgeType = urgeTypeOf(this) ?: return false
        if (!RECENT_PROMPT_TYPES.contains(urgeType)) return false
        if (sentTime <= 0L) return false
        val age = nowMs - sentTime
        // until excludes the 24 h mark itself, and a negative age (a future time) does not block.
        return age in 0 until RECENT_URGE_WINDOW_MS
    }

    private fun isNeutralTimelineMessage(message: IMMessage): Boolean {
        val cardType = businessCardTypeOf(message) ?: return false
        return cardType in NEUTRAL_CARD_TYPES
    }

    /**
     * runCatching maps registry exceptions to null, and null or blank text returns null before
     * parsing.
     */
    private fun businessCardTypeOf(message: IMMessage): BusinessCardType? =
        runCatching {
            BusinessCardRegistry.from(
                message.textContent?.takeIf { it.isNotBlank() } ?: return null,
                message.objectName,
            )
        }.getOrNull()?.cardType

    private fun urgeTypeOf(message: IMMessage): String? {
        val envelope = runCatching {
            BusinessCardRegistry.from(
                message.textContent?.takeIf { it.isNotBlank() } ?: return null,
                message.objectName,
            )
        }.getOrNull() ?: return null
        if (envelope.cardType != BusinessCardType.URGE) return null
        val raw = envelope.snapshot.optString("urge_type")
        // Values outside "0".."4" read as no urge type.
        return raw.takeIf { it in "0".."4" }
    }
}
