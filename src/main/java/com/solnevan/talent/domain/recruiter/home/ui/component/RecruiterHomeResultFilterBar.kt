/*
 * Draws a 48dp-high bar with two sort labels on the left and a city button and a filter button on
 * the right. The bar keeps no state of its own. The caller passes in the current sort type, city
 * text and filter count, and gets clicks back through the three callbacks, so a selection only
 * changes on screen once the caller supplies the new values. SortChip and FilterTextButton are
 * private pieces that turn a selected or active flag into color and weight.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.search.model.RecruiterResumeSortType
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Each chip's highlight comes from comparing sortType with that chip's own enum value, so at most
 * one of the two shows as selected; any other RecruiterResumeSortType value leaves both grey.
 */
@Composable
fun RecruiterFilterBar(
    sortType: RecruiterResumeSortType,
    cityName: String,
    cityActive: Boolean,
    filterCount: Int,
    onSortChange: (RecruiterResumeSortType) -> Unit,
    onCityClick: () -> Unit,
    onFilterClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .height(48.dp)
            .padding(start = 16.dp, end = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the sort group all the width the two buttons do not need, which pushes
        // the buttons to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SortChip(
                text = "全部",
                selected = sortType == RecruiterResumeSortType.All,
                onClick = { onSortChange(RecruiterResumeSortType.All) },
            )
            SortChip(
                text = "最新",
                selected = sortType == RecruiterResumeSortType.Latest,
                onClick = { onSortChange(RecruiterResumeSortType.Latest) },
            )
        }

        // The caller decides cityActive directly, unlike the filter button, whose active state
        // follows filterCount.
        FilterTextButton(
            text = cityName,
            active = cityActive,
            iconType = FilterIconType.City,
            onClick = onCityClick,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A positive count appears in the label and highlights the button: 3 gives "筛选(3)" in bold
        // primary color, while zero or a negative count gives plain "筛选".
        FilterTextButton(
            text = if (filterCount > 0) "筛选($filterCount)" else "筛选",
            active = filterCount > 0,
            iconType = FilterIconType.Filter,
            onClick = onFilterClick,
        )
    }
}

@Composable
private fun SortChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Because padding comes after clickable, the tap area covers the text plus 4dp above and
    // below.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (selected) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightRegular,
        )
    }
}

@Composable
private fun FilterTextButton(
    text: String,
    active: Boolean,
    iconType: FilterIconType,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the press ripple inside the 4dp rounded corners.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the city label is capped at 72dp, kept to one line and cut with an ellipsis, so a
        // long city name cannot push the filter button out of the bar; the filter label keeps its
        // natural width.
        Text(
            text = text,
            modifier = if (iconType == FilterIconType.City) Modifier.widthIn(max = 72.dp) else Modifier,
            color = if (active) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size13,
            fontWeight = if (active) AppTypography.weightBold else AppTypography.weightRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
        Spacer(modifier = Modifier.width(3.dp))
        // Both icon types show the same 22 by 13dp drawable with no content description, so
        // accessibility services read only the text.
        Image(
            painter = painterResource(R.drawable.legacy_icon_to_select),
            contentDescription = null,
            modifier = Modifier.size(22.dp, 13.dp),
        )
    }
}
