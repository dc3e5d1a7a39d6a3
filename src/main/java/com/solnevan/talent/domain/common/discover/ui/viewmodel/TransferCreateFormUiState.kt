/*
 * Holds one immutable snapshot of the transfer creation form, its DictItem options and SMS sending
 * progress.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.model.DictItem

data class TransferCreateFormUiState(
    val form: TransferCreateFormState,
    val additionalOptions: List<DictItem>,
    val isSendingSms: Boolean,
    val smsCountdown: Int
)
