/*
 * Renders a two-pane job-category picker: a fixed-width left column of parent categories and a
 * right column of child categories to choose from. It holds no state of its own. The caller passes
 * in the active parent, the children to show and the selected ids. Clicks only go back out through
 * the callbacks. So the caller must swap in that parent's children and update the selected set
 * before anything visibly changes.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.components.AppCheckIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Stateless entry point. `hotJobs` is not drawn here; it only decides whether the hot entry
 * appears, so whatever the right pane shows for it must arrive through `children`.
 */
@Composable
fun JobCategoryTwoPaneContent(
    parents: List<JobCategory>,
    children: List<JobCategory>,
    hotJobs: List<JobCategory> = emptyList(),
    showHot: Boolean = true,
    activeParentId: Int,
    selectedIds: Set<Int>,
    onParentClick: (Int) -> Unit,
    onJobClick: (JobCategory) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The left pane is fixed at 132dp and uses the page background, so the selected row's
        // card-coloured background appears to join the right pane.
        LazyColumn(
            modifier =
                Modifier
                    .width(132.dp)
                    .fillMaxHeight()
                    .background(AppColor.bgPage)
        ) {
            // Both conditions must hold: with `showHot` true but an empty `hotJobs`, no hot entry
            // is shown, and `activeParentId == -1` then highlights nothing in this column.
            if (showHot && hotJobs.isNotEmpty()) {
                // The hot-jobs entry uses -1 as its parent id
                item {
                    JobCategoryParentRow(
                        title = "热门职位",
                        selected = activeParentId == -1,
                        onClick = { onParentClick(-1) }
                    )
                }
            }
            items(parents) { parent ->
                JobCategoryParentRow(
                    title = parent.categoryName,
                    selected = activeParentId == parent.id,
                    onClick = { onParentClick(parent.id) }
                )
            }
        }
        // The weight of 1f gives the child pane all the width the 132dp parent pane leaves over in
        // the Row.
        LazyColumn(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(AppColor.bgCard)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Each child is checked against `selectedIds` on its own, so several children can be
            // shown as selected at once.
            items(children) { job ->
                val selected = selectedIds.contains(job.id)
                JobCategoryChildButton(
                    category = job,
                    selected = selected,
                    onClick = { onJobClick(job) }
                )
            }
        }
    }
}

/**
 * One parent row. Selection only changes how it looks; the click is passed up unchanged.
 */
@Composable
private fun JobCategoryParentRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The background and the clickable area are applied before the padding, so the whole 52dp-tall
    // row is highlighted and tappable. When selected, the start padding grows from 16dp to 18dp,
    // shifting the title 2dp to the right.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(if (selected) AppColor.bgCard else Color.Transparent)
                .clickable(onClick = onClick)
                .padding(start = if (selected) 18.dp else 16.dp, end = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        if (selected) {
            // The offset of -18dp cancels the selected row's 18dp start padding, so this 3dp by
            // 22dp bar sits flush against the row's left edge. Only its right corners are rounded.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .offset(x = (-18).dp)
                        .width(3.dp)
                        .height(22.dp)
                        .background(
                            AppColor.primary,
                            RoundedCornerShape(topEnd = 2.dp, bottomEnd = 2.dp)
                        )
            )
        }
        Text(
            text = title,
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * One child category tile, with a tint and a check icon when selected.
 */
@Composable
private fun JobCategoryChildButton(
    category: JobCategory,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The bottom padding comes before the height, clip, background and clickable. So each tile is
    // 48dp tall with a 10dp gap below it, and the gap is neither tinted nor tappable.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (selected) AppColor.primarySoft else AppColor.bgPage)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1f lets the name fill the space left beside the icon. When selected, the
        // 16dp icon takes room, so the centred name moves left.
        Text(
            text = category.categoryName,
            modifier = Modifier.weight(1f),
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size15,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The check icon is only added when selected and sits at the tile's trailing end.
        if (selected) {
            AppCheckIcon(modifier = Modifier.size(16.dp))
        }
    }
}
