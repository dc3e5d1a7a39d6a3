package com.solnevan.talent.domain.common.im.card

import org.json.JSONObject

data class CardAvatarChangedSignal(val conversationId: Int) {

    companion object {
        const val TYPE = "card_avatar_changed"

        fun parse(raw: String): CardAvatarChangedSignal? {
            // Malformed JSON throws inside runCatching and becomes null.
            return runCatching {
                val root = JSONObject(raw)
                // The signal may be wrapped as a JSON string under "data".
                val payload = if (root.opt("signal_type") == TYPE) root else {
                    // A missing or non-string data field ends parsing with null.
                    val nested = root.opt("data") as? String ?: return null
                    JSONObject(nested)
                }
                if (payload.opt("signal_type") != TYPE) return null
                // Truncated to a whole number first, so 12.5 becomes 12 and fails the comparison
                // below.
                val id = (payload.opt("conversation_id") as? Number)?.toLong() ?: return null
                // Only positive whole numbers that fit in an Int are accepted.
                if (id !in 1L..Int.MAX_VALUE.toLong() || id.toDouble() != (payload.opt("conversation_id") as Number).toDouble()) return null
                CardAvatarChangedSignal(conversationId = id.toInt())
            }.getOrNull()
        }
    }
}
