/*
 * Shows a bottom panel with a wheel-style list of strings, where the row under a fixed center band
 * is the choice. The `current` state drives row styling and the value confirmed on save. Three
 * effects keep it in step with the list: one syncs to the incoming `selected`, one tracks the
 * centered row during scrolling, and one snaps to that row once scrolling stops. Tapping a row
 * sets `current` and scrolls it to center.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.max

@Composable
fun SingleWheelConfirmPicker(
    title: String,
    options: List<String>,
    selected: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on `selected` and `options`, so a new value or list resets it; a `selected` not in the
    // list falls back to the first option.
    var current by remember(selected, options) { mutableStateOf(if (selected in options) selected else options.firstOrNull().orEmpty()) }
    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Index of the visible item whose center is closest to the viewport center, if it is a valid option index.
    fun centeredIndex(): Int? {
        val layoutInfo = state.layoutInfo
        // Midpoint of the viewport in the same coordinates as the item offsets, so each item's
        // center can be compared with it directly.
        val center = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
        return layoutInfo.visibleItemsInfo
            .minByOrNull { abs(it.offset + it.size / 2 - center) }
            ?.index
            ?.takeIf { it in options.indices }
    }

    // Scrolling to the item's index puts it just after the 100dp top padding, which is the
    // 100–150dp band of the 250dp box, under the highlight.
    LaunchedEffect(options, selected) {
        val target = if (selected in options) selected else options.firstOrNull().orEmpty()
        current = target
        options.indexOf(target).takeIf { it >= 0 }?.let { state.scrollToItem(max(it, 0)) }
    }
    // Runs on every layout change during scrolling; `distinctUntilChanged` updates `current` only
    // when a different row reaches the center, and a null index leaves it unchanged.
    LaunchedEffect(state, options) {
        snapshotFlow { state.layoutInfo }
            .map { centeredIndex() }
            .distinctUntilChanged()
            .collect { index -> index?.let { current = options[it] } }
    }
    // Reacts only to scroll-state changes; when a fling or drag ends, the row nearest center
    // becomes `current` and is animated exactly into place.
    LaunchedEffect(state, options) {
        snapshotFlow { state.isScrollInProgress }
            .distinctUntilChanged()
            .collect { inProgress ->
                if (!inProgress) {
                    centeredIndex()?.let { index ->
                        current = options[index]
                        state.animateScrollToItem(index)
                    }
                }
            }
    }
    // Save reports `current`, not the `selected` passed in; cancel reports nothing.
    AppBottomPanel(
        visible = true,
        title = title,
        onCancel = onDismiss,
        onSave = { onConfirm(current) },
        height = 302.dp,
        titleHeight = 44.dp,
        saveText = "确定",
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .padding(horizontal = 28.dp),
        ) {
            // Drawn before the list so it sits behind the rows; its 50dp height matches a row.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(AppColor.bgPage, RoundedCornerShape(3.dp)),
            )
            // The padding is (250 − 50) / 2 = 100dp, which lets the first and last rows scroll up
            // to the center band.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(vertical = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                itemsIndexed(options) { index, item ->
                    val focused = item == current
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .clickable {
                                // Set at once so the styling changes before the scroll finishes;
                                // the snap effect then confirms the same row.
                                current = item
                                scope.launch { state.animateScrollToItem(index) }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            item,
                            color = if (focused) AppColor.textMain else AppColor.placeholder,
                            fontSize = AppTypography.size19,
                            fontWeight = if (focused) AppTypography.weightMedium else AppTypography.weightRegular,
                        )
                    }
                }
            }
        }
    }
}
