/*
 * Shows a full-screen, swipeable sequence of guide images with a row of page dots, and offers a
 * button only on the final page, which calls onEnterMain when tapped. GuideScreen owns the pager
 * state. The pager's current page drives both the dot indicator and the last-page check, so the
 * user can reach the button only by swiping to the end.
 */
package com.solnevan.talent.domain.common.guide.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The order of this list sets the page order. Its size sets both the page count and the dot count,
 * and its last index decides when the button appears.
 */
private val GuideImages = listOf(
    R.drawable.guide_page_1,
    R.drawable.guide_page_2,
    R.drawable.guide_page_3,
    R.drawable.guide_page_4
)

@Composable
fun GuideScreen(onEnterMain: () -> Unit) {
    val state = rememberPagerState(pageCount = { GuideImages.size })
    // derivedStateOf makes readers of isLastPage recompose only when the boolean flips, not on
    // every page change. With four images it is true only when currentPage is 3.
    val isLastPage by remember {
        derivedStateOf { state.currentPage == GuideImages.lastIndex }
    }
    val darkTheme = isSystemInDarkTheme()
    Box(Modifier.fillMaxSize().background(AppColor.bgPage)) {
        HorizontalPager(state, modifier = Modifier.fillMaxSize()) { page ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // In dark theme the guide image is faded and dimmed with a translucent page-colored overlay
                Image(
                    painter = painterResource(GuideImages[page]),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (darkTheme) Modifier.graphicsLayer(alpha = 0.68f) else Modifier),
                    contentScale = ContentScale.FillBounds
                )
                if (darkTheme) {
                    Box(Modifier.fillMaxSize().background(AppColor.bgPage.copy(alpha = 0.48f)))
                }
            }
        }
        // The dots sit 60dp above the bottom, and the button is drawn after them. On the last page
        // the button spans 40dp to 85dp above the bottom, so it covers the dots' band from 60dp to
        // 82dp.
        GuideDots(state.currentPage, GuideImages.size, Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp))
        if (isLastPage) {
            Box(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp)
                    .width(170.dp).height(45.dp)
                    .clip(RoundedCornerShape(7.dp)).background(AppColor.primary)
                    .clickable(onClick = onEnterMain),
                contentAlignment = Alignment.Center
            ) {
                Text("\u7acb\u5373\u4f53\u9a8c", color = AppColor.onPrimary, fontSize = AppTypography.size16, fontWeight = FontWeight(500))
            }
        }
    }
}

/**
 * Draws count circles in a centered row. Only the dot whose index equals current gets the
 * onPrimary fill and a placeholder-colored ring. A current value outside 0 until count highlights
 * no dot, and a count of 0 leaves the row empty.
 */
@Composable
private fun GuideDots(current: Int, count: Int, modifier: Modifier = Modifier) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) { i ->
            val selected = i == current
            // Each dot takes up 22dp: a 12dp circle with 5dp of padding on each side. Clipping
            // before background keeps the fill round, and the border is drawn inside the 12dp.
            Box(
                Modifier.padding(5.dp).size(12.dp).clip(CircleShape)
                    .background(if (selected) AppColor.onPrimary else AppColor.placeholder)
                    .then(if (selected) Modifier.border(2.dp, AppColor.placeholder, CircleShape) else Modifier)
            )
        }
    }
}
