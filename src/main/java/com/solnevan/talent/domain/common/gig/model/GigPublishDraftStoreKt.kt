/*
 * Turns two Unix-second timestamps into a local-time "HH:mm-HH:mm" string, giving an empty string
 * when either value is zero or negative.
 */
@file:JvmName("GigPublishDraftStoreKt")

package com.solnevan.talent.domain.common.gig.model

fun formatGigTimeRange(startAt: Long, endAt: Long): String {
    if (startAt <= 0 || endAt <= 0) return ""
    fun hm(unixSec: Long): String {
        val cal = java.util.Calendar.getInstance()
        // Calendar takes milliseconds, so 3600 seconds becomes 3600000.
        cal.timeInMillis = java.util.concurrent.TimeUnit.SECONDS.toMillis(unixSec)
        return String.format(
            java.util.Locale.US,
            "%02d:%02d",
            cal.get(java.util.Calendar.HOUR_OF_DAY),
            cal.get(java.util.Calendar.MINUTE),
        )
    }
    return "${hm(startAt)}-${hm(endAt)}"
}
