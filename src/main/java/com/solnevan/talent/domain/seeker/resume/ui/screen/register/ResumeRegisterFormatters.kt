/*
 * Formatting helpers for the registration screens: the label for each step's button, epoch-second
 * month-start timestamps from CompatDate, job status display names and a rough work-experience
 * label.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import kotlin.ranges.coerceAtLeast

internal fun stepButton(step: RegisterStep): String = when (step) {
    RegisterStep.Avatar -> "开启求职之旅"
    else -> "下一步"
}

internal fun monthTs(year: Int, month: Int): Long = CompatDate.monthStartEpochSeconds(year, month)

internal fun jobStatusName(value: Int?): String {
    // A null id, or an id that fromId cannot match, yields an empty string.
    return SeekerJobStatus.fromId(value)?.displayName.orEmpty()
}

internal fun approxWorkYears(year: Int, month: Int): String {
    // Counts the months since the start, floored at 0. A start three years and two months back
    // gives 38 months and so 3 years. A start in the future clamps to 0 and is labelled as under
    // one year.
    val totalMonths =
        ((CompatDate.currentYear() - year) * 12 + CompatDate.currentMonth() - month)
            .coerceAtLeast(0)
    val years = totalMonths / 12
    return if (years <= 0) "不足1年工作经验" else "约${years}年工作经验"
}

internal fun yearTs(year: Int): Long = CompatDate.monthStartEpochSeconds(year, 9)

internal fun eduEndYearTs(year: Int): Long = CompatDate.monthStartEpochSeconds(year, 7)
