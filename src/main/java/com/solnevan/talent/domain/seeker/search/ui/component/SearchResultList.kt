/*
 * Renders paged job search results as a scrolling list of job cards with refresh and load-more
 * support. Results are reduced to unique entries keyed by resolved job id. That list supplies both
 * the item count handed to the paging column and the rows it draws. Refresh, load-more and click
 * events are passed back to the caller's callbacks.
 */
package com.solnevan.talent.domain.seeker.search.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.list.rememberUniqueKeyedItems
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.ui.screen.JobCard
import com.solnevan.talent.ui.components.AppPagingLazyColumn
import com.solnevan.talent.ui.theme.AppColor

/**
 * Holds no state of its own: loading flags, error text and scroll state all come from the caller.
 * isRefreshing doubles as the general loading flag.
 */
@Composable
fun SearchResultList(
    results: List<JobItem>,
    isLoaded: Boolean,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    errorMessage: String?,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onJobClick: (JobItem) -> Unit,
) {
    // Uses jobIdResolved, the same value used as the lazy key below. A lazy list fails at runtime
    // on duplicate keys, so rows must be unique before reaching items.
    val uniqueResults = rememberUniqueKeyedItems(
        items = results,
        keyOf = JobItem::jobIdResolved,
        listName = "SearchResultList",
    )

    // Before the first load (isLoaded false) the empty message is replaced by nothing. All counts
    // use the deduplicated list so they match the rendered rows.
    AppPagingLazyColumn(
        isRefreshing = isRefreshing,
        isLoading = isRefreshing,
        hasMore = hasMore,
        emptyContent = (@Composable {}).takeUnless { isLoaded },
        isLoadingMore = isLoadingMore,
        itemCount = uniqueResults.size,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        emptyText = "未找到相关职位",
        errorMessage = errorMessage,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) {
        // Keying each row by its job id lets scroll position and per-item state follow a job when
        // pages append or a refresh reorders results.
        items(
            items = uniqueResults,
            key = { it.jobIdResolved },
        ) { job ->
            JobCard(
                item = job,
                onClick = { onJobClick(job) },
            )
        }
    }
}
