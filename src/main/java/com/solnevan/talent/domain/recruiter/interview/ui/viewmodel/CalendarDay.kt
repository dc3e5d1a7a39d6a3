/*
 * Holds one calendar day with preformatted text fields; hasData defaults to false.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel

import java.util.Date

data class CalendarDay(val date: Date, val dayOfWeek: String, val dayOfMonth: String, val dateString: String, val hasData: Boolean = false)
