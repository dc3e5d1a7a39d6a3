/*
 * Describes the whole job-management screen. It holds the selected company and status filter, one
 * page state per filter key, and one-shot share, toast and purchase-prompt fields that the view
 * model sets and the screen clears. The list-facing getters read through activePage, so the screen
 * always sees the selected tab.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob

data class JobManagementUiState(
    val companyId: Int = 0,
    val statusFilter: String = "all",
    val pages: Map<String, JobManagementPageState> = JOB_STATUS_KEYS.associateWith { JobManagementPageState() },
    val companyShareData: ShareData? = null,
    val shareJobDetail: CompanyJobDetail? = null,
    val isShareLoading: Boolean = false,
    val shareSheetToken: Long = 0L,
    val toastMessage: String? = null,
    val upgradePrompt: String? = null,
    val upgradeJobId: Int = 0,
    val smartRefreshPurchasePrompt: String? = null,
    val smartRefreshJobId: Int = 0,
    val pendingOpenJob: ManagedJob? = null,
    val shareAfterOpen: Boolean = false,
    val onlineNotice: String = "上线职位默认有效期30天，您确认要上线么?",
) {
    // A filter that has no entry in pages yields a fresh default page, and that page is not
    // stored.
    val activePage: JobManagementPageState
        get() = pages[statusFilter] ?: JobManagementPageState()

    val isLoading: Boolean get() = activePage.isLoading
    val isLoadingMore: Boolean get() = activePage.isLoadingMore
    val jobs: List<ManagedJob> get() = activePage.jobs
    val hasMore: Boolean get() = activePage.hasMore
}
