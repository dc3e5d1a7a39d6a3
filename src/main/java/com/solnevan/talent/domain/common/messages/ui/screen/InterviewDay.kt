/*
 * Pairs a seconds value with its week and day-of-month labels.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

internal data class InterviewDay(
    val seconds: Long,
    val week: String,
    val dayOfMonth: String,
)
