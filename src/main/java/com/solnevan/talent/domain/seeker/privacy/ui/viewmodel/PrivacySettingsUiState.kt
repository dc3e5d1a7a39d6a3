/*
 * Holds privacy settings screen state: visibility mode, resume id, and separate loading and saving
 * flags.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

data class PrivacySettingsUiState(
    val isLoading: Boolean = false,
    val visibilityMode: Int = 0,
    val resumeId: Int = 0,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
)
