/*
 * Picks one of four full-size states for a paged list inside a Box: a centered spinner, a retry
 * error state, an empty placeholder, or the scrolling list. The when branches are checked in
 * order, so the first condition that matches wins and only one state is drawn. Each state fills
 * the box and paints backgroundColor itself. In the list state, an optional header, the caller's
 * items and a paging footer are stacked in that order, scrolled by the caller's listState.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun BoxScope.AppPagingLazyColumnContent(
    isInitialLoading: Boolean,
    itemCount: Int,
    backgroundColor: Color,
    errorMessage: String?,
    listState: LazyListState,
    contentPadding: PaddingValues,
    verticalArrangement: Arrangement.Vertical,
    headerContent: (@Composable () -> Unit)?,
    content: LazyListScope.() -> Unit,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onRefresh: () -> Unit,
    emptyContent: (@Composable () -> Unit)?,
    emptyText: String,
) {
    // Order matters here. With isInitialLoading true and itemCount 0, the spinner shows even if
    // errorMessage is set. With isInitialLoading true and itemCount 5, this branch is skipped, so
    // the later checks decide and the existing rows can stay visible during a reload.
    when {
        isInitialLoading && itemCount == 0 -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        }

        // shouldShowPagingError decides from the item count and message whether the error state
        // replaces everything, and retrying calls onRefresh.
        shouldShowPagingError(itemCount, errorMessage) -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                AppPageErrorState(onRetry = onRefresh)
            }
        }

        // This branch is reached with zero items only when not initially loading and when
        // shouldShowPagingError returned false.
        itemCount == 0 -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                // A caller-supplied emptyContent replaces the default image and emptyText
                // entirely.
                if (emptyContent != null) {
                    emptyContent()
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.ic_box_empty),
                            contentDescription = null,
                            modifier = Modifier.size(140.dp),
                        )
                        Text(
                            text = emptyText,
                            color = AppColor.textSub,
                            fontSize = AppTypography.size14,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }

        else -> {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
            ) {
                // The header becomes the first list item, so the caller's items start at index 1
                // in listState when it is present and at index 0 otherwise.
                if (headerContent != null) {
                    item {
                        headerContent()
                    }
                }
                content()
                // The footer is always the last item, after all of the caller's items, and only
                // isLoadingMore and hasMore are passed to it.
                item {
                    AppPagingFooter(
                        isLoadingMore = isLoadingMore,
                        hasMore = hasMore,
                    )
                }
            }
        }
    }
}
