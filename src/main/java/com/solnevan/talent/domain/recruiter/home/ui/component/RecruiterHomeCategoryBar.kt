/*
 * Draws a top bar with a scrollable strip of category tabs on the left and two image buttons
 * pinned on the right. RecruiterCategoryBar turns each tab item into a CategoryTab. It compares
 * each item's position with selectedIndex to choose the styling and reports clicks back by that
 * position. The caller owns the selection, so the highlight only moves once it passes a new
 * selectedIndex. Tabs with a nonzero wait flag get a small badge next to their name.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Holds no state of its own. selectedIndex is only compared, so a value outside the list, such as
 * -1, highlights no tab rather than failing.
 */
@Composable
fun RecruiterCategoryBar(
    tabs: List<EffectiveJobTabItem>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
    onOnlineJobClick: () -> Unit,
    onSearchClick: () -> Unit
) {

    // The background comes before statusBarsPadding, so the gradient also fills the status-bar
    // inset. The 50dp height is applied inside that inset, so the total height is the inset plus
    // 50dp.
    Row(
        Modifier
            .fillMaxWidth()
            .background(AppColor.pageGradient)
            .statusBarsPadding()
            .height(50.dp)
            .padding(start = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) measures the two images first and gives this strip the remaining width.
        // Overflowing tabs then scroll, and the images never get pushed off screen.
        Row(
            Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list position, not any field of the item, is what onTabClick receives.
            tabs.forEachIndexed { index, item ->
                CategoryTab(
                    name = item.jobCategoryName,
                    selected = index == selectedIndex,
                    waitOpen = item.isWaitOpen != 0,
                    onClick = { onTabClick(index) }
                )
            }
            // With no tabs, a fixed muted label is shown instead. It has no click handler.
            if (tabs.isEmpty()) {
                Text(
                    text = "开放职位",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14
                )
            }
        }
        // clickable comes before padding, so the 10dp side padding is part of the touch area. The
        // content description is null, so accessibility services get no label.
        Image(
            painterResource(id = R.drawable.legacy_btn_add_intent),
            null,
            Modifier
                .height(50.dp)
                .clickable(onClick = onOnlineJobClick)
                .padding(horizontal = 10.dp)
        )
        Image(
            painterResource(id = R.drawable.legacy_gr_home_ss1),
            null,
            Modifier
                .height(50.dp)
                .clickable(onClick = onSearchClick)
                .padding(start = 10.dp, end = 20.dp)
        )
    }
}

/**
 * Renders one tab.
 */
@Composable
private fun CategoryTab(
    name: String,
    selected: Boolean,
    waitOpen: Boolean,
    onClick: () -> Unit
) {
    // clickable precedes the horizontal padding, so the whole 50dp-high padded box responds to
    // taps.
    Box(
        Modifier
            .height(50.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Top alignment puts the badge level with the top of the name instead of centering it
        // vertically.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Selected tabs use a larger, bold size and the main colour. Their width changes on
            // selection, so the strip can shift. maxLines keeps long names on a single line.
            Text(
                text = name,
                color = if (selected) AppColor.textMain else AppColor.textSub,
                fontSize = if (selected) AppTypography.size18 else AppTypography.size15,
                fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
                maxLines = 1
            )
            if (waitOpen) {
                Spacer(Modifier.width(4.dp))
                // Fixed 13dp height; the width grows with the 3dp side padding around the glyph.
                Box(
                    Modifier
                        .height(13.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(AppColor.primary)
                        .padding(horizontal = 3.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "待",
                        color = AppColor.onPrimary,
                        fontSize = 8.sp,
                        fontWeight = AppTypography.weightRegular,
                        lineHeight = 8.sp,
                        // Drop font padding so the glyph fits the 13dp badge
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                    )
                }
            }
        }
    }
}
