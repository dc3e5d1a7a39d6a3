package com.solnevan.talent.domain.common.im.card

/**
 * Business state of a card, with the raw value used on the wire.
 */
enum class BusinessCardBusinessState(val wireValue: String) {
    PENDING("pending"),
    AGREED("agreed"),
    ACCEPTED("accepted"),
    REJECTED("rejected"),
    WITHDRAWN("withdrawn"),
    EXPIRED("expired"),
    SHARED("shared"),
    FEEDBACK_SUBMITTED("feedback_submitted"),
    CANCELLED("cancelled"),
    RESCHEDULED("rescheduled"),
    COMPLETED("completed"),
    /** Sentinel for unrecognized states; never matched by [fromWire]. */
    UNKNOWN("__unknown__"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match. Null or unlisted values give null, so the caller chooses
         * the fallback.
         */
        fun fromWire(value: String?): BusinessCardBusinessState? =
            entries.firstOrNull { it != UNKNOWN && it.wireValue == value }
    }
}
