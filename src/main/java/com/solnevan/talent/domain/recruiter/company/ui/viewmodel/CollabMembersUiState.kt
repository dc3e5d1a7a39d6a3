/*
 * The collaborator members screen state: the member list, its company, a loading flag, and toast
 * and error texts that are null when absent.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import com.solnevan.talent.domain.recruiter.company.model.CollabMember

data class CollabMembersUiState(
    val members:      List<CollabMember> = emptyList(),
    val companyId:    Int    = 0,
    val companyName:  String = "",
    val isLoading:    Boolean = false,
    val toastMessage: String? = null,
    val errorMessage: String? = null
)
