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

@Composable
fun SearchResultList(
    results: List<JobItem>,
    isLoaded: Boolean,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onJobClick: (JobItem) -> Unit,
) {
    // The list below keys each row by jobIdResolved, and Compose rejects duplicate keys in one
    // lazy list, so results are first reduced to one item per key.
    val uniqueResults = rememberUniqueKeyedItems(
        items = results,
        keyOf = JobItem::jobIdResolved,
        listName = "SearchResultList",
    )

    // Both flags require isLoaded, so before the first load neither rows nor the empty message
    // show. All counts use the deduplicated list so they match the rendered rows.
    AppPagingLazyColumn(
        hasContent = isLoaded && uniqueResults.isNotEmpty(),
        isEmpty = isLoaded && uniqueResults.isEmpty(),
        isRefreshing = isRefreshing,
        isLoadingMore = isLoadingMore,
        itemsCount = uniqueResults.size,
        state = listState,
        background = AppColor.bgPage,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        emptyMessage = "未找到相关职位",
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) {
        // This key must match keyOf above, or uniqueness no longer holds.
        items(
            items = uniqueResults,
            key = { it.jobIdResolved },
        ) { job ->
            JobCard(
                job = job,
                onClick = { onJobClick(job) },
            )
        }
    }
}
