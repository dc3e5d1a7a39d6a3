package com.solnevan.talent.domain.common.messages.ui.viewmodel

import java.util.Calendar

/**
 * Adds one calendar day in the local time zone, then truncates milliseconds to whole epoch
 * seconds.
 */
fun defaultInterviewInviteTime(): Long =
    Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
    }.timeInMillis / 1000
