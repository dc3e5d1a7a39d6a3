/*
 * Holds the year, month and day of a date wheel as Compose state. The wheel offers only today or
 * later dates. Its month and day lists shrink when the chosen year, or year and month, match
 * today. The choice can be read back as a clamped LocalDate or as yyyy-MM-dd text.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.time.LocalDate

class FutureDateWheelState(
    val today: LocalDate,
    val yearValues: List<Int>,
    initial: LocalDate
) {
    /**
     * The initial year is clamped into the span of yearValues. first() throws if that list is
     * empty.
     */
    var year by mutableIntStateOf(initial.year.coerceIn(yearValues.first(), yearValues.last()))
    var month by mutableIntStateOf(initial.monthValue)
    var day by mutableIntStateOf(initial.dayOfMonth)

    val monthValues: List<Int>
        get() = if (year == today.year) (today.monthValue..12).toList() else (1..12).toList()

    val dayValues: List<Int>
        get() {
            val safeMonth = month.coerceIn(1, 12)
            // lengthOfMonth follows leap years, so February of a leap year gives 29 days.
            val days = LocalDate.of(year, safeMonth, 1).lengthOfMonth()
            return if (year == today.year && safeMonth == today.monthValue) {
                (today.dayOfMonth..days).toList()
            } else {
                (1..days).toList()
            }
        }

    fun selectedDate(): LocalDate {
        val safeMonth = month.coerceIn(1, 12)
        // The day is clamped to the month's length, so day 31 left over after switching to April
        // yields April 30 instead of an exception.
        val safeDay = day.coerceIn(1, LocalDate.of(year, safeMonth, 1).lengthOfMonth())
        return LocalDate.of(year, safeMonth, safeDay)
    }

    fun formatted(): String {
        val selected = selectedDate()
        // Month and day are zero-padded, so month 3 and day 7 become 03 and 07.
        return "${selected.year}-${selected.monthValue.toString().padStart(2, '0')}-${selected.dayOfMonth.toString().padStart(2, '0')}"
    }
}
