/*
 * Screen state for editing a recruiter profile. Loading starts as true, and message and
 * errorMessage stay null until there is something to show.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel

data class RecruiterProfileEditUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val isUploading: Boolean = false,
    val avatar: String = "",
    val realName: String = "",
    val companyName: String = "",
    val companyId: Int = 0,
    val jobTitle: String = "",
    val wechatId: String = "",
    val mobile: String = "",
    val email: String = "",
    val message: String? = null,
    val errorMessage: String? = null,
)
