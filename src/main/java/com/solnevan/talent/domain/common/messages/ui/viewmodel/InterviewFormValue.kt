/*
 * Holds the entered fields of one interview form as an immutable value.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class InterviewFormValue(
    val interviewType: Int,
    val interviewTime: Long,
    val interviewAddress: String,
    val contactName: String,
    val contactMobile: String,
    val remark: String,
)
