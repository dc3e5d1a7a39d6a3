/*
 * Holds one immutable snapshot of the transfer detail view; every field has a default, so
 * TransferDetailUiState() is the idle, empty state.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.discover.model.TransferDetailModel

data class TransferDetailUiState(
    val isLoading: Boolean = false,
    val item: TransferDetailModel? = null,
    val isCalling: Boolean = false,
    val dialog: TransferCallDialogState? = null,
    val toastMessage: String? = null
)
