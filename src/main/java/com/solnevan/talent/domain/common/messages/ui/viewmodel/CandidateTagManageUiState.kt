/*
 * State for the candidate tag screen; deletingTagId holds the tag currently being deleted, or null
 * when none.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.CandidateTag

data class CandidateTagManageUiState(
    val tags: List<CandidateTag> = emptyList(),
    val isLoading: Boolean = false,
    val isAdding: Boolean = false,
    val deletingTagId: Int? = null,
    val errorMessage: String? = null,
    val toastMessage: String? = null,
)
