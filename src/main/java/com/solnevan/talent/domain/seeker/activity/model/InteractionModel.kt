/*
 * Formats a positive timestamp as month-day hour:minute, and returns empty text for zero or
 * negative values.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.core.util.DateFormatter

internal fun formatInteractionTime(ts: Long): String =
    if (ts <= 0) "" else DateFormatter.formatSeconds("MM-dd HH:mm", ts)
