package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * LazyColumn footer item content showing the loading-more / no-more state.
 */
@Suppress("FunctionName")
internal class FooterItemContent(val isLoadingMore: Boolean, private val hasMore: Boolean) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Both flags are fixed at construction, so a new instance is needed whenever paging state
        // changes.
        AppPagingFooter(isLoadingMore, hasMore)
    }
}
