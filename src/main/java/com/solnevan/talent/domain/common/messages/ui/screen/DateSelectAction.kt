package com.solnevan.talent.domain.common.messages.ui.screen

/** Selects [day] while keeping the time of day from [selectedTime]. */
internal class DateSelectAction(
    private val onDateSelected: (Long) -> Unit,
    private val day: InterviewDay,
    private val selectedTime: Long,
) : () -> Unit {
    /**
     * Values are fixed at construction, so a newer selectedTime needs a new instance.
     */
    override fun invoke() {
        onDateSelected(mergeDateAndTime(day.seconds, selectedTime))
    }
}
