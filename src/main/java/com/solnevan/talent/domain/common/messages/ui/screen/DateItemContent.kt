/*
 * Draws one day cell for the item at index i. The cell is highlighted when its day matches
 * selectedTime, and its click handler is a remembered DateSelectAction.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.interview.ui.component.InterviewDayCell

class DateItemContent(
    private val items: List<Any?>,
    private val selectedTime: Long,
    private val onDateSelected: (Long) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // Throws ClassCastException if the item is not an InterviewDay.
        val day = items[i] as InterviewDay
        InterviewDayCell(
            weekText     = day.week,
            dayText      = day.dayOfMonth,
            isSpotlight  = sameDay(day.seconds, selectedTime),
            isLocked     = false,
            onClick      = remember(onDateSelected, day, selectedTime) {
                // Recreated only when the callback, day or selected time changes.
                DateSelectAction(onDateSelected, day, selectedTime)
            },
        )
    }
}
