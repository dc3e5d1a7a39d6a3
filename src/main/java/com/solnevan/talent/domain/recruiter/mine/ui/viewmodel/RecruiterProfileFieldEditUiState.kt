/*
 * State for editing one recruiter profile field. Loading starts false, and authInfo stays null
 * until it is set.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel

import com.solnevan.talent.domain.common.mine.model.PersonalAuthInfo

data class RecruiterProfileFieldEditUiState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val authInfo: PersonalAuthInfo? = null,
    val selectedShowType: String? = null,
    val message: String? = null,
    val errorMessage: String? = null,
)
