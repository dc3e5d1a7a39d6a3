/*
 * Picks what a paging staggered grid area shows from its loading flag, item count and error
 * message: a centered spinner, an error state with onRefresh, an empty placeholder, or the grid
 * itself. invoke reads only constructor values, and its when branches are tested top to bottom, so
 * the first match wins.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every field is a read-only constructor value, so new loading, item or error values take effect
 * only through a new instance.
 */
internal class AppPagingStaggeredGridContent(
    private val isInitialLoading: Boolean,
    private val itemCount: Int,
    private val backgroundColor: Color,
    private val errorMessage: String?,
    private val columns: StaggeredGridCells,
    private val gridState: LazyStaggeredGridState,
    private val contentPadding: PaddingValues,
    private val verticalItemSpacing: androidx.compose.ui.unit.Dp,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val content: LazyStaggeredGridScope.() -> Unit,
    private val isLoadingMore: Boolean,
    private val hasMore: Boolean,
    private val onRefresh: () -> Unit,
    private val emptyContent: (@Composable () -> Unit)?,
    private val emptyText: String
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // All four branches share this modifier, so each view fills the box over the same
        // background.
        val modifier = Modifier.Companion.fillMaxSize().background(backgroundColor)
        when {
            // The spinner shows only while nothing is loaded yet. With isInitialLoading true and
            // itemCount 5, this branch is skipped and the loaded items stay visible.
            isInitialLoading && itemCount == 0 -> {
                Box(modifier = modifier, contentAlignment = Alignment.Companion.Center) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            }

            // This is checked before the empty case. With zero items and a message for which
            // shouldShowPagingError returns true, the error state shows instead of the empty
            // placeholder.
            shouldShowPagingError(itemCount, errorMessage) -> {
                Box(modifier = modifier, contentAlignment = Alignment.Companion.Center) {
                    AppPageErrorState(onRefresh)
                }
            }

            itemCount == 0 -> {
                Box(modifier = modifier, contentAlignment = Alignment.Companion.Center) {
                    // A custom empty view, when given, fully replaces emptyText.
                    if (emptyContent != null) {
                        emptyContent()
                    } else {
                        Text(
                            text = emptyText, color = AppColor.textSub, fontSize = AppTypography.size14, textAlign = TextAlign.Companion.Center
                        )
                    }
                }
            }

            else -> {
                LazyVerticalStaggeredGrid(
                    columns = columns,
                    modifier = modifier,
                    state = gridState,
                    contentPadding = contentPadding,
                    verticalItemSpacing = verticalItemSpacing,
                    horizontalArrangement = horizontalArrangement) {
                    content()
                    // This item is added after the caller's items and spans the whole row, so the
                    // footer sits below the last item across all columns.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        AppPagingFooter(isLoadingMore = isLoadingMore, hasMore = hasMore)
                    }
                }
            }
        }
    }
}
