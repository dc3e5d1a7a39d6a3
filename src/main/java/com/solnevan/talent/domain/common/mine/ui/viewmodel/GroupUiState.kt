/*
 * Holds the QR image URL plus loading and error flags for GroupViewModel.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

data class GroupUiState(
    val qrUrl: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)
