/*
 * Shows a bottom-panel wheel picker over a list of DictItem options and reports the chosen one
 * through onSelect on save. The list gets two empty rows at each end and is shown five 50dp rows
 * high, so the row at index top+2 sits on a highlight band in the middle. The working choice lives
 * in current. Taps and the end of a scroll both update it, and an effect keyed on it scrolls that
 * row into the centre. Cancel only calls onDismiss.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * selectedId picks the starting row; if no option has that id, the first option is used instead.
 */
@Composable
fun DictPicker(
    title: String,
    options: List<DictItem>,
    selectedId: Int,
    onSelect: (DictItem) -> Unit,
    onDismiss: () -> Unit
) {
    // With no options the panel shows an empty 180dp body and both buttons only dismiss.
    if (options.isEmpty()) {
        AppBottomPanel(
            visible = true,
            title = title,
            onCancel = onDismiss,
            onSave = onDismiss,
            height = 180.dp,
            titleHeight = 44.dp,
            saveText = "确定"
        ) {
        }
    } else {
        // Keyed on selectedId and options, so a new list or preselection resets the working choice
        // and drops any unsaved pick.
        var current by remember(selectedId, options) {
            mutableStateOf(options.firstOrNull { it.id == selectedId } ?: options.firstOrNull())
        }
        // Two empty slots at each end so the first and last options can reach the center row
        val centerPadding = remember { List<DictItem?>(2) { null } }
        val displayOptions = remember(options, centerPadding) {
            centerPadding + options + centerPadding
        }
        // This index is within displayOptions, so it is two higher than in options, or -1 if
        // current is not found.
        val initialTopId = displayOptions.indexOfFirst { it?.id == current?.id }
        // Starts scrolled so current is the third of five visible rows. For example, options[0] at
        // index 2 gives top 0, and a missing id (-1) is raised to 1, then floored to 0.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex = (initialTopId.coerceAtLeast(1) - 2).coerceAtLeast(0)
        )
        val scope = rememberCoroutineScope()
        // The long-running scroll collector below reads current and its setter through these
        // holders, so it sees the latest values without restarting.
        val currentHighlighted = rememberUpdatedState(current)
        val onHighlight = rememberUpdatedState<(DictItem) -> Unit> { item -> current = item }

        // Each change of current scrolls its row to top+2, the centre band, whether it came from a
        // scroll or a tap.
        LaunchedEffect(current?.id, displayOptions) {
            val targetId = displayOptions.indexOfFirst { it?.id == current?.id }
            if (targetId >= 0) {
                val targetTopId = (targetId - 2).coerceAtLeast(0)
                listState.animateScrollToItem(targetTopId)
            }
        }

        // When scrolling stops, pick the row nearest the viewport center
        LaunchedEffect(listState, displayOptions.size) {
            // Only the switch to not scrolling does work, and distinctUntilChanged drops repeated
            // values.
            snapshotFlow { listState.isScrollInProgress }
                .distinctUntilChanged()
                .collect { scrolling ->
                    if (scrolling) {
                        return@collect
                    }

                    val visible = listState.layoutInfo.visibleItemsInfo
                    if (visible.isEmpty()) {
                        return@collect
                    }

                    // This is the viewport's midpoint in pixels, compared against each visible
                    // row's own midpoint.
                    val centerY = (listState.layoutInfo.viewportStartOffset +
                            listState.layoutInfo.viewportEndOffset) / 2

                    val mostCentered = visible.minByOrNull { info ->
                        val itemCenterY = info.offset + info.size / 2
                        abs(itemCenterY - centerY)
                    } ?: return@collect

                    // The clamp keeps the index off the outermost slots. Inner padding slots still
                    // give null and are ignored. With 3 options, displayOptions has indices 0..6
                    // and the clamp range is 1..5.
                    val clampedHighlightIndex = mostCentered.index.coerceIn(1, displayOptions.lastIndex - 1)
                    val highlighted = displayOptions[clampedHighlightIndex] ?: return@collect
                    val currentHighlightedValue = currentHighlighted.value

                    // If scrolling settled on the row already chosen, it is snapped back to sit
                    // exactly on the band. Otherwise the new row becomes current and the effect
                    // above centres it.
                    if (currentHighlightedValue != null && highlighted.id == currentHighlightedValue.id) {
                        val alignedTopId = (clampedHighlightIndex - 2).coerceAtLeast(0)
                        listState.animateScrollToItem(alignedTopId)
                    } else {
                        onHighlight.value(highlighted)
                    }
                }
        }

        // Save hands current to onSelect and falls back to onDismiss if there is none.
        AppBottomPanel(
            visible = true,
            title = title,
            onCancel = onDismiss,
            onSave = {
                val picked = current
                if (picked != null) onSelect(picked) else onDismiss()
            },
            height = 302.dp,
            titleHeight = 44.dp,
            saveText = "确定"
        ) {
            // 250dp holds five 50dp rows, which is why two padding slots let the first and last
            // options reach the middle.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(horizontal = 20.dp)
            ) {
                // This is the highlight band, drawn behind the list at the centre and the same
                // height as a row.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(AppColor.bgPage, RoundedCornerShape(3.dp))
                )

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    flingBehavior = rememberSnapFlingBehavior(listState),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    itemsIndexed(displayOptions) { index, item ->
                        val selected = item?.id == current?.id
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .clickable(enabled = item != null) {
                                    item?.let {
                                        current = it
                                        scope.launch {
                                            listState.animateScrollToItem((index - 2).coerceAtLeast(0))
                                        }
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // Padding slots show empty text. The current row is larger, bolder and
                            // in the main colour.
                            Text(
                                text = item?.itemName.orEmpty(),
                                color = if (selected) AppColor.textMain else AppColor.placeholder,
                                fontSize = if (selected) AppTypography.size24 else AppTypography.size20,
                                fontWeight = if (selected) AppTypography.weightSemiBold else AppTypography.weightRegular,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}
