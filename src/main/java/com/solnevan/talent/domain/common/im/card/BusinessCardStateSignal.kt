/*
 * Parses a command message into a business-card state change. It returns null unless the object
 * name, signal type, unique message id and business state all pass their checks. The payload is
 * either the root JSON or a JSON string under "data". Missing version and time fields fall back to
 * each other, and missing ids default to 0.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.toJsonObjectOrNull

data class BusinessCardStateSignal(
    val messageUniqueId: String,
    val businessState: BusinessCardBusinessState,
    val version: Long,
    val businessUpdatedAt: Long,
    val cardType: String,
    val interviewId: Int,
    val offerId: Int,
    val contactApplicationId: Int,
    val fileResumeLogId: Int,
) {
    companion object {
        const val SIGNAL_TYPE = "business_card_state_changed"
        const val OBJECT_NAME = "RC:CmdMsg"

        /**
         * A null text body becomes empty and is then rejected as blank.
         */
        fun from(message: IMMessage): BusinessCardStateSignal? {
            return from(message.objectName, message.textContent.orEmpty())
        }

        fun from(objectName: String, raw: String): BusinessCardStateSignal? {
            if (objectName != OBJECT_NAME || raw.isBlank()) return null
            val root = raw.toJsonObjectOrNull() ?: return null
            // The signal may be wrapped as a JSON string under "data".
            val payload = root.takeIf { it.optString("signal_type") == SIGNAL_TYPE }
                ?: root.optString("data").toJsonObjectOrNull()
                ?: root
            // This also rejects input where neither the root nor "data" carried the signal type,
            // because the payload then falls back to root.
            if (payload.optString("signal_type") != SIGNAL_TYPE) return null
            val messageUniqueId = payload.firstNonBlank("message_unique_id").orEmpty()
            if (messageUniqueId.isBlank()) return null
            // An unknown business state value drops the whole signal.
            val businessState = BusinessCardBusinessState.fromWire(payload.optString("business_state")) ?: return null
            val updatedAt = payload.optLong("business_updated_at", 0L)
            // Falls back to the update time, then to the current time in seconds.
            val stateVersion = payload.optLong("business_state_version", 0L).takeIf { it > 0L }
                ?: updatedAt.takeIf { it > 0L }
                ?: (System.currentTimeMillis() / 1000L)
            // For example, a missing version with updated_at 500 gives version 500 and updatedAt
            // 500. If both are missing, updatedAt equals the current-seconds version.
            // contact_application_id is tried before apply_id, and request_log_id before log_id.
            return BusinessCardStateSignal(
                messageUniqueId = messageUniqueId,
                businessState = businessState,
                version = stateVersion,
                businessUpdatedAt = updatedAt.takeIf { it > 0L } ?: stateVersion,
                cardType = payload.optString("card_type"),
                interviewId = payload.optInt("interview_id", 0),
                offerId = payload.optInt("offer_id", 0),
                contactApplicationId = payload.optInt("contact_application_id", payload.optInt("apply_id", 0)),
                fileResumeLogId = payload.optInt("request_log_id", payload.optInt("log_id", 0)),
            )
        }
    }
}
