/*
 * State for identity selection: a loading flag, an optional gate target and error text.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel

import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget

data class IdentitySelectionUiState(
    val isLoading: Boolean = false,
    val target: IdentityGateTarget? = null,
    val errorMessage: String? = null,
)
