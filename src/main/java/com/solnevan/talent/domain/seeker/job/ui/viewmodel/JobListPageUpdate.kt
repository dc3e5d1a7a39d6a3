/*
 * Pairs the merged list state with the duplicate job ids found while merging a page. It also turns
 * those ids into a report-only contract diagnostic for the job/list endpoint.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.seeker.job.model.JobItem

/**
 * Page mutation result.
 * Duplicate ids are returned for diagnostics.
 */
internal data class JobListPageUpdate(
    val state: JobListUiState,
    val duplicateIds: List<Int>
) {
    fun diagnostic(page: PageData<JobItem>): ApiErrorReport? {
        // Returns null when the merge found no duplicates, so the caller only reports pages that
        // repeated ids.
        if (duplicateIds.isEmpty()) return null
        // The message shows at most the first 20 ids, while count gives the full number; for
        // example, 25 duplicates give count=25 and list 20 ids. The code is fixed at 200 and
        // errorKind is contract, because the fault is in the data rather than the HTTP status.
        return ApiErrorReport(
            endpoint = "job/list",
            modelName = "JobItem",
            fieldPath = "data.list[].id",
            expected = "unique job IDs across pages",
            actual = "duplicate job IDs",
            code = 200,
            message = "职位分页重复 ID：page=${page.page}, count=${duplicateIds.size}, ids=${duplicateIds.take(20).joinToString(",")}",
            requestId = page.responseRequestId,
            errorKind = "contract",
            isContractFailure = true,
            reportOnly = true
        )
    }
}
