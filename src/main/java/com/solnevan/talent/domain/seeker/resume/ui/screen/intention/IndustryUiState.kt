/*
 * Holds the industry list for the screen, with a loading flag and an optional error message.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

import com.solnevan.talent.domain.common.model.DictItem

data class IndustryUiState(
    val items: List<DictItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
