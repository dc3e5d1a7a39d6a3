/*
 * Lays out a full-screen filter picker with an optional header, a middle area and an action row at
 * the bottom. The middle area shows one of three things: a loading spinner, an empty message or a
 * two-pane selector. In the selector, the left category list and the right lazy list share one
 * scroll state and one active index, and each keeps the other in step. Tapping a category scrolls
 * the right list, and scrolling the right list moves the highlight. Right-list item i is paired
 * with label i, so the content should emit one top-level item per label, in label order.
 */
package com.solnevan.talent.domain.common.filter.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * 首页筛选通用骨架：返回栏、左侧分类、右侧滚动内容与底部操作栏。
 */
@Composable
fun HomeFilterSelectorScaffold(
    labels: List<String>,
    showHeader: Boolean,
    isLoading: Boolean,
    hasData: Boolean,
    emptyMessage: String?,
    onBack: () -> Unit,
    onReset: () -> Unit,
    onConfirm: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // Holds the highlighted category. Both the scroll observer and taps write it, so it reflects
    // whichever of the two happened last.
    val activeTypeIndex = remember { mutableIntStateOf(0) }
    // Created outside the when, so the same state object is kept while the middle area switches
    // between branches.
    val rightListState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Keyed on labels.size so the clamp uses the current count. The clamp works like this: with
    // three labels, a first visible index of 5 gives 2; with no labels, lastIndex is -1, raised to
    // 0, so the result is 0.
    LaunchedEffect(rightListState, labels.size) {
        // Each distinct first-visible index updates the highlight, so an animated scroll after a
        // tap can move it across the labels in between.
        snapshotFlow { rightListState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                activeTypeIndex.intValue = index.coerceIn(0, labels.lastIndex.coerceAtLeast(0))
            }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showHeader) {
            FilterHeader(title = "筛选", onClose = onBack)
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // The spinner shows only when nothing has loaded yet. A reload while data exists
                // keeps showing the list.
                isLoading && !hasData -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColor.primary
                    )
                }

                // Reached when not loading and there is no data. A null message falls back to the
                // default text.
                !hasData -> {
                    Text(
                        text = emptyMessage ?: "暂无筛选条件",
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14
                    )
                }

                else -> {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.bgCard),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FilterTypeList(
                            labels = labels,
                            activeIndex = activeTypeIndex.intValue,
                            onSelect = { index ->
                                activeTypeIndex.intValue = index
                                scope.launch {
                                    // If the list cannot scroll far enough to bring the target
                                    // item to the top, the observer leaves the highlight on
                                    // whichever item ends up first.
                                    rightListState.animateScrollToItem(index)
                                }
                            }
                        )

                        // Acts as a divider: the width is fixed at 1dp first, so fillMaxSize only
                        // stretches it to full height.
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .fillMaxSize()
                                .background(AppColor.line)
                        )

                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize(),
                            state = rightListState,
                            contentPadding = PaddingValues(start = 15.dp, top = 10.dp, end = 10.dp, bottom = 16.dp),
                            content = content
                        )
                    }
                }
            }
        }

        // Sits outside the when, so reset and confirm stay available during the loading and empty
        // states.
        FilterActions(
            onReset = onReset,
            onConfirm = onConfirm
        )
    }
}
