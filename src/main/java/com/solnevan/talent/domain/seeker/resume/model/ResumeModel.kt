/*
 * Turns an optional timestamp into a year-month string, giving an empty string when it is null,
 * zero or negative.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.solnevan.talent.core.util.DateFormatter

internal fun formatMonth(timestamp: Long?): String =
  timestamp?.takeIf { it > 0 }?.let { ts ->
      DateFormatter.formatSeconds("yyyy-MM", ts)
    }.orEmpty()
