/*
 * Holds one dialog's kind and texts, plus a confirming flag and phone number that default to off
 * and empty.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

data class JobDetailDialog(
    val type: JobDetailDialogType,
    val title: String,
    val message: String,
    val confirmText: String,
    val dismissText: String = "取消",
    val isConfirming: Boolean = false,
    val phoneNumber: String = ""
)
