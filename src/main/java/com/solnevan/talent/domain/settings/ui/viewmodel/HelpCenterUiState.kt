/*
 * Holds help category results together with loading and error flags for display.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import com.solnevan.talent.domain.settings.model.HelpCategory

data class HelpCenterUiState(
    val isLoading: Boolean = false,
    val categories: List<HelpCategory> = emptyList(),
    val errorMessage: String? = null
)
