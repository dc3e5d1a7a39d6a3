/*
 * Keeps the interview form's rules: the accepted type codes, a 30-day time window, field
 * validation, and which types keep an address. validate takes interviewTime in epoch seconds and
 * compares it against latestSelectableSeconds and the current second.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import java.util.Calendar

internal object InterviewFormPolicy {
    const val TYPE_ONSITE = 1
    const val TYPE_VIDEO = 2
    const val TYPE_PHONE = 3
    const val SELECTABLE_DAYS = 30

    val typeOptions = listOf(TYPE_ONSITE to "线下面试", TYPE_VIDEO to "线上面试")

    fun validate(
        interviewType: Int,
        interviewTime: Long,
        contactName: String,
        contactMobile: String,
    ): String? {
        // Checks run in a fixed order and the first failure's message is returned, so an empty
        // contact is only reported once type and time pass.
        if (interviewType !in listOf(TYPE_ONSITE, TYPE_VIDEO, TYPE_PHONE)) return "请选择面试方式"
        if (interviewTime > latestSelectableSeconds()) return "面试时间最多可选 $SELECTABLE_DAYS 天内"
        if (interviewTime <= System.currentTimeMillis() / 1000) return "请选择将来的面试时间"
        if (contactName.isBlank()) return "请选择联系人"
        if (contactMobile.isBlank()) return "请填写联系电话"
        return null
    }

    /**
     * Only onsite interviews submit a trimmed address, so a stale address typed before switching
     * type is dropped.
     */
    fun submitAddress(interviewType: Int, address: String): String =
        if (requiresAddress(interviewType)) {
            address.trim()
        } else {
            ""
        }

    fun requiresAddress(interviewType: Int): Boolean = interviewType == TYPE_ONSITE

    fun latestSelectableSeconds(): Long = latestSelectableMillis() / 1000

    /**
     * Adds 29 days and moves to 23:59:59.000 local time, so the window is today plus 29 more days.
     */
    fun latestSelectableMillis(): Long {
        val latest = Calendar.getInstance()
        latest.add(Calendar.DAY_OF_YEAR, SELECTABLE_DAYS - 1)
        latest.set(Calendar.HOUR_OF_DAY, 23)
        latest.set(Calendar.MINUTE, 59)
        latest.set(Calendar.SECOND, 59)
        latest.set(Calendar.MILLISECOND, 0)
        return latest.timeInMillis
    }
}
