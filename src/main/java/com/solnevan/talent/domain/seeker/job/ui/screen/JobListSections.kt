/*
 * Renders the two header strips of the seeker job list: a category bar of intention tabs with
 * add-intent and search buttons, and a filter bar of sort tabs, a city picker and a filter picker.
 * Both composables hold no state of their own. The caller passes the current selection (tab index,
 * sort type, city name, filter count) and gets clicks back through callbacks. It must recompose
 * them with new values for any highlight or label to change. SORT_TABS fixes the order and labels
 * of the sort options every FilterBar shows.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabItem
import com.solnevan.talent.domain.seeker.job.model.JobSortType
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Pairs each JobSortType with its label. The list order is the on-screen order, and a JobSortType
 * left out of this list cannot be picked from the bar.
 */
private val SORT_TABS = listOf(
    JobSortType.All to "全部",
    JobSortType.Latest to "最新",
    JobSortType.Nearby to "附近"
)

/**
 * Top bar below the status bar: horizontally scrolling intention tabs,
 * followed by the add-intent and search buttons.
 */
@Composable
fun JobHomeCategoryBar(
    tabs: List<HomeIntentionTabItem>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
    onAddIntentClick: () -> Unit,
    onSearchClick: () -> Unit
) {
    // statusBarsPadding comes before height, so the inset is added outside the 50dp and the bar
    // sits fully below the status bar. Only a start padding is set here; the search button
    // supplies its own end gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(50.dp)
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the tabs whatever width the two buttons leave. horizontalScroll lets a
        // long tab list scroll in place instead of pushing the buttons off screen.
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The index sent to onTabClick is the position in tabs, so selectedIndex must refer to
            // the same list. A value matching no position, such as -1, leaves every tab
            // unhighlighted. The selected tab is drawn at size18 bold in textMain, the others at
            // size15 regular in textSub.
            tabs.forEachIndexed { index, item ->
                Text(
                    text = item.jobCategoryName,
                    modifier = Modifier
                        .height(50.dp)
                        .clickable { onTabClick(index) }
                        .padding(horizontal = 10.dp, vertical = 14.dp),
                    color = if (index == selectedIndex) AppColor.textMain else AppColor.textSub,
                    fontSize = if (index == selectedIndex) AppTypography.size18 else AppTypography.size15,
                    fontWeight = if (index == selectedIndex) AppTypography.weightBold else AppTypography.weightRegular,
                    maxLines = 1
                )
            }
        }
        // clickable is placed before padding, so the touch area includes the 10dp horizontal
        // padding around the icon.
        Image(
            painter = painterResource(R.drawable.legacy_btn_add_intent),
            contentDescription = null,
            modifier = Modifier
                .height(50.dp)
                .clickable(onClick = onAddIntentClick)
                .padding(horizontal = 10.dp)
        )
        // The 20dp end padding is the only gap between this icon and the right edge, since the
        // outer row pads just its start.
        Image(
            painter = painterResource(R.drawable.legacy_gr_home_ss1),
            contentDescription = null,
            modifier = Modifier
                .height(50.dp)
                .clickable(onClick = onSearchClick)
                .padding(start = 10.dp, end = 20.dp)
        )
    }
}

/** Sort tabs with city and filter pickers, followed by a divider. */
@Composable
fun FilterBar(
    activeSortType: JobSortType,
    cityName: String,
    filterCount: Int,
    onSortChange: (JobSortType) -> Unit,
    onCityClick: () -> Unit,
    onFilterClick: () -> Unit
) {
    // Stacks the control row above the hairline divider.
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(start = 16.dp, end = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the free width, which pushes the city and filter pickers to the end
            // of the row.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each click calls onSortChange with that tab's type, even when it is already
                // active. Only the tab equal to activeSortType is coloured primary.
                SORT_TABS.forEach { (type, label) ->
                    Text(
                        text = label,
                        modifier = Modifier
                            .clickable { onSortChange(type) }
                            .padding(end = 18.dp),
                        color = if (activeSortType == type) AppColor.primary else AppColor.textSub,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightRegular
                    )
                }
            }

            // clip comes before clickable, so the press ripple follows the 4dp rounded corners.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(onClick = onCityClick)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the exact string "全国" is drawn muted and regular; any other city is drawn
                // in primary and bold. Names wider than 72dp are cut with an ellipsis on one line.
                Text(
                    text = cityName,
                    modifier = Modifier.widthIn(max = 72.dp),
                    color = if (cityName == "全国") AppColor.textSub else AppColor.primary,
                    fontSize = AppTypography.size13,
                    fontWeight = if (cityName == "全国") AppTypography.weightRegular else AppTypography.weightBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(3.dp))
                Image(
                    painter = painterResource(R.drawable.legacy_icon_to_select),
                    contentDescription = null,
                    modifier = Modifier.size(width = 9.dp, height = 5.dp)
                )
            }

            Spacer(modifier = Modifier.width(4.dp))

            // Mirrors the city picker's shape, click area and arrow, so the two pickers line up.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(onClick = onFilterClick)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A positive count is appended and highlighted, e.g. 3 gives "筛选(3)" in primary
                // bold. Zero or a negative count shows the plain label in textSub.
                Text(
                    text = if (filterCount > 0) "筛选($filterCount)" else "筛选",
                    color = if (filterCount > 0) AppColor.primary else AppColor.textSub,
                    fontSize = AppTypography.size13,
                    fontWeight = if (filterCount > 0) AppTypography.weightBold else AppTypography.weightRegular
                )
                Spacer(modifier = Modifier.width(3.dp))
                Image(
                    painter = painterResource(R.drawable.legacy_icon_to_select),
                    contentDescription = null,
                    modifier = Modifier.size(width = 9.dp, height = 5.dp)
                )
            }
        }
        // A 0.5dp line across the full Column width separates the bar from the content below.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = AppColor.line
        )
    }
}
