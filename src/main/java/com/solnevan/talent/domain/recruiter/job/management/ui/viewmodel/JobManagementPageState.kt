/*
 * Holds the paging data of one status tab: its loaded jobs, loading flags, next page to request
 * (starting at 1) and last error.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob

data class JobManagementPageState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val jobs: List<ManagedJob> = emptyList(),
    val hasMore: Boolean = true,
    val page: Int = 1,
    val errorMessage: String? = null,
)
