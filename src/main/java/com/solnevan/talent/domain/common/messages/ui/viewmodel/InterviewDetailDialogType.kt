/*
 * The kinds of dialog the interview detail screen opens.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

enum class InterviewDetailDialogType {
    CONFIRM,
    REASON_INPUT,
    EVALUATE,
    COMPLETE_RESULT,
    VIEW_RESULT
}
