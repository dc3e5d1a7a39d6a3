/*
 * Provides stateless Compose pieces for a filter sheet: a header with a close icon, a left list of
 * filter types, group headers with an expand toggle, grids of selectable chips, and a
 * reset/confirm bar. The composables hold no state. Selection and expansion arrive as parameters,
 * and every tap goes back through a callback, so the caller owns and updates the state. The plain
 * helpers serve that state: toggleIndex builds a new multi-select set, and visibleFilterOptions
 * trims a collapsed group to FILTER_COLLAPSED_OPTION_COUNT items.
 */
package com.solnevan.talent.domain.common.filter.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Only groups with more options than this cap change when expanded, since smaller groups are shown
 * whole either way.
 */
const val FILTER_COLLAPSED_OPTION_COUNT = 8

/**
 * Returns a new set instead of mutating, which suits immutable state: {1, 3}.toggleIndex(3) gives
 * {1}, and {1}.toggleIndex(3) gives {1, 3}.
 */
fun Set<Int>.toggleIndex(index: Int): Set<Int> = if (contains(index)) this - index else this + index

// Collapsed groups only show the first FILTER_COLLAPSED_OPTION_COUNT options.
fun <T> List<T>.visibleFilterOptions(expanded: Boolean): List<T> {
    // A collapsed list of exactly 8 items comes back whole. A collapsed list of 10 gives its first
    // 8, and an expanded one gives all 10.
    return if (!expanded && size > FILTER_COLLAPSED_OPTION_COUNT) take(FILTER_COLLAPSED_OPTION_COUNT) else this
}

/**
 * Fixed 120dp column with one 48dp row per label. Only the row whose index equals activeIndex gets
 * the soft background and bold primary text, so an out-of-range activeIndex highlights nothing.
 * The highlight moves only when the caller updates activeIndex after onSelect.
 */
@Composable
fun FilterTypeList(labels: List<String>, activeIndex: Int, onSelect: (Int) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .width(120.dp)
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        items(labels.size) { index ->
            val selected = index == activeIndex
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(if (selected) AppColor.primarySoft else AppColor.bgCard)
                    .clickable { onSelect(index) }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = labels[index],
                    color = if (selected) AppColor.primary else AppColor.textMain,
                    fontSize = AppTypography.size15,
                    fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * The close image sits at the start, and the title is centred across the whole bar regardless of
 * the image's width.
 */
@Composable
fun FilterHeader(title: String, onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(45.dp)
            .background(AppColor.bgCard)
    ) {
        // Padding comes after clickable, so the tap area covers the padded box, including 40dp at
        // the end, and is larger than the drawn icon.
        Image(
            painter = painterResource(R.drawable.legacy_btn_tip_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .height(45.dp)
                .clickable(onClick = onClose)
                .padding(start = 16.dp, end = 40.dp, top = 14.dp, bottom = 14.dp)
        )
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold
        )
    }
}

/**
 * expandable decides whether the toggle is composed at all. expanded only picks its label and
 * arrow, and the caller must flip it inside onToggleExpanded.
 */
@Composable
fun FilterGroupHeader(
    title: String,
    expandable: Boolean,
    expanded: Boolean,
    arrowSize: TextUnit,
    onToggleExpanded: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the toggle leaves, which pushes the toggle to
        // the end of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold
        )
        if (expandable) {
            // Clipping before clickable keeps the press ripple inside the rounded corners. Padding
            // after clickable enlarges the tap target.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(3.dp))
                    .clickable(onClick = onToggleExpanded)
                    .padding(start = 12.dp, top = 3.dp, bottom = 3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (expanded) "收起" else "展开",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12
                )
                Spacer(Modifier.width(4.dp))
                // The arrow glyph's size comes from the caller, separately from the label's
                // AppTypography.size12.
                Text(
                    text = if (expanded) "▲" else "▼",
                    color = AppColor.textSub,
                    fontSize = arrowSize
                )
            }
        }
    }
}

/**
 * Splits options into rows of perRow equal-width chips, so 7 options with perRow 3 give rows of 3,
 * 3 and 1. perRow must be positive, because chunked throws for zero or less. Each chip's state
 * comes from isSelected, so single or multi-select is up to the caller.
 */
@Composable
fun <T> FilterChipRows(
    options: List<T>,
    perRow: Int,
    label: (T) -> String,
    isSelected: (T) -> Boolean,
    onSelect: (T) -> Unit,
    maxItemHeight: Dp? = null
) {
    options.chunked(perRow).forEach { rowItems ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowItems.forEach { option ->
                val selected = isSelected(option)
                // Modifier order matters here. The outer padding before clip leaves a gap outside
                // the coloured shape, and the inner padding after clickable insets the text within
                // the tap area.
                Text(
                    text = label(option),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 5.dp, bottom = 5.dp)
                        .let { base -> if (maxItemHeight != null) base.heightIn(min = maxItemHeight) else base }
                        .clip(RoundedCornerShape(3.dp))
                        .background(if (selected) AppColor.primarySoft else AppColor.bgBlock)
                        .clickable { onSelect(option) }
                        .padding(horizontal = 6.dp, vertical = 8.dp),
                    color = if (selected) AppColor.primary else AppColor.textSub,
                    fontSize = AppTypography.size13,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Pad a short last row so its chips keep the same width as full rows.
            repeat((perRow - rowItems.size).coerceAtLeast(0)) {
                // In the 7-option, perRow 3 case, the last row gets 2 spacers, so its single chip
                // stays one third wide.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Reset and confirm split the row width in a 1 to 1.8 ratio after the 10dp gap. Confirm is drawn
 * as the selected button.
 */
@Composable
fun FilterActions(onReset: () -> Unit, onConfirm: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        FilterButton(
            text = "重置",
            selected = false,
            modifier = Modifier
                .weight(1f)
                .height(40.dp),
            onClick = onReset
        )
        FilterButton(
            text = "确定",
            selected = true,
            modifier = Modifier
                .weight(1.8f)
                .height(40.dp),
            onClick = onConfirm
        )
    }
}

/**
 * The caller's modifier is applied first, so its weight and height take effect before the clip,
 * background and click. A selected button shows a primary fill with white bold text. Otherwise it
 * shows the block background with regular main-colour text.
 */
@Composable
fun FilterButton(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (selected) AppColor.primary else AppColor.bgBlock)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) Color.White else AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular
        )
    }
}
