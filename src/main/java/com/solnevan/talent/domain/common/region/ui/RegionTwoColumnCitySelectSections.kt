/*
 * Builds the row composables and list helpers for a two-column city picker: group rows for the
 * left column, city rows for the right. Both row kinds have a fixed 64dp height, are clickable as
 * a whole, and clip text to one line with an ellipsis. The extension functions filter and classify
 * CityItem lists by area id and display name.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.normalizedRegionName
import com.solnevan.talent.domain.common.region.regionDisplayName
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

const val HOT_KEY = "hot"
const val OTHER_KEY = "other"

@Composable
fun LeftCityGroupRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A selected group row swaps to the page background, primary color and bold weight, while
    // unselected rows keep the card background and regular weight.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(if (selected) AppColor.bgPage else AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size17,
            fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun RightCityRow(
    city: CityItem,
    onClick: () -> Unit,
) {
    // Delegates to the text overload with selected fixed to false, so rows built from a CityItem
    // never show the leading icon.
    RightCityRow(
        text = city.regionDisplayName(),
        selected = false,
        onClick = onClick,
    )
}

@Composable
fun RightCityRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its 14dp end gap appear only for selected rows, so unselected text starts
        // right at the 36dp padding.
        if (selected) {
            Image(
                painter = painterResource(R.drawable.icon_city_located_false),
                contentDescription = null,
                modifier = Modifier.padding(end = 14.dp),
            )
        }
        // Only a trailing "市" is removed, so a name ending in it is shown without that character,
        // and a name without it is shown unchanged.
        Text(
            text = text.removeSuffix("市"),
            color = AppColor.textSub,
            fontSize = AppTypography.size17,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

// Drops entries without a real area id and the nationwide placeholders.
fun List<CityItem>.withoutNation(): List<CityItem> =
    filter {
        // A non-positive areaId rejects the row whatever its name; trimming lets whitespace-padded
        // placeholder names still match.
        it.areaId > 0 &&
            it.regionName.trim() != "全国" &&
            it.regionName.trim() != "全部地区"
    }

/**
 * Matches exactly against the normalized display name, so a name that only contains one of these
 * entries does not qualify.
 */
fun CityItem.isTwoColumnOtherRegion(): Boolean =
    regionDisplayName().normalizedRegionName() in setOf(
        "台湾",
        "香港",
        "澳门",
        "海外",
        "国外",
    )

/**
 * A substring test on the raw display name, so any name containing "新疆" counts, without
 * normalization.
 */
fun CityItem.isTwoColumnXinjiang(): Boolean = regionDisplayName().contains("新疆")
