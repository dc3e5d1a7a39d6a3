/*
 * Describes one dialog for an interview action, with defaults for its optional texts.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class InterviewDetailDialog(
    val type: InterviewDetailDialogType,
    val actionKey: String,
    val title: String,
    val message: String = "",
    val confirmText: String = "确认",
    val reasonRequired: Boolean = false,
    val reasonPlaceholder: String = "",
    val initialFeedback: Int = 0
)
