/*
 * Lets a staggered grid item show the same paging footer as the list, passing both loading flags
 * through unchanged.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyStaggeredGridItemScope.AppPagingStaggeredGridFooter(
    isLoadingMore: Boolean,
    hasMore: Boolean,
) {
    AppPagingFooter(isLoadingMore = isLoadingMore, hasMore = hasMore)
}
