/*
 * Builds the next list state from one fetched page. Existing jobs are merged with the page's
 * items, the loading and error flags are cleared, and the paging fields follow the page. When
 * replace is true, the page's total, interview tip and resume visibility overwrite the held
 * values; otherwise they are kept, so appended pages leave them unchanged.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.seeker.job.model.JobItem

/** Merges one decoded page into the list state. */
internal fun JobListUiState.applyJobPage(
    page: PageData<JobItem>,
    replace: Boolean
): JobListPageUpdate {
    // Items are keyed by JobItem id, and the replace flag is passed to the merge. The ids the
    // merge reports as duplicates are returned alongside the new state, not dropped.
    val merge = jobs.mergeByKey(page.list, JobItem::id, replace)
    return JobListPageUpdate(
        state = copy(
            jobs = merge.items,
            isLoading = false,
            isLoadingMore = false,
            hasMore = page.hasMore,
            errorMessage = null,
            currentPage = page.page,
            totalCount = if (replace) page.total else totalCount,
            interviewTip = if (replace) page.interviewData else interviewTip,
            resumeVisible = if (replace) page.resumeVisible else resumeVisible
        ),
        duplicateIds = merge.duplicateKeys
    )
}
