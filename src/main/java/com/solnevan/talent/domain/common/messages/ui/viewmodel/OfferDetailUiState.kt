/*
 * Holds the state of one offer screen; every field has a default, so a bare instance means idle,
 * with no offer, error or toast.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.OfferInfo

data class OfferDetailUiState(
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val offer: OfferInfo? = null,
    val isPreview: Boolean = false,
    val errorMessage: String? = null,
    val toastMessage: String? = null,
)
