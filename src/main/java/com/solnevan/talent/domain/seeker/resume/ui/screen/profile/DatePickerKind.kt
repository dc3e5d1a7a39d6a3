/*
 * Names which date picker is open, carrying its title and current value.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

sealed class DatePickerKind(val title: String) {
    class Birthday(val value: String?) : DatePickerKind("出生年月")
    class WorkYear(val value: Int?) : DatePickerKind("参加工作时间")
}
