/*
 * Shows a fixed-height image carousel as a lazy list item. A horizontal pager draws one cropped
 * remote image per page, and tapping any page passes the whole list and that page's index to the
 * preview callback. The caller owns the pager state, so the page counter badge and the pager read
 * the same current page.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun LazyItemScope.TransferImagePagerItem(
    pagerState: PagerState,
    imageList: List<String>,
    onPreviewImages: (List<String>, Int) -> Unit
) {
    // The pager fills this fixed 375 dp box, and the badge is aligned to its bottom end, on top of
    // the images.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(375.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The page count comes from pagerState, so it has to match imageList.size, or
        // imageList[page] throws for pages past the list.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            AsyncImage(
                model = imageList[page],
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        onPreviewImages(imageList, page)
                    },
                contentScale = ContentScale.Crop
            )
        }
        // The badge appears only with two or more images and is hidden for one or none.
        if (imageList.size > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0x80888888))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // currentPage is zero-based, so with 5 images on the third page the badge reads
                // 3/5.
                Text(
                    text = "${pagerState.currentPage + 1}",
                    color = Color.White,
                    fontSize = AppTypography.size12,
                    fontWeight = AppTypography.weightBold
                )
                // The total follows the slash in dimmer, non-bold text.
                Text(
                    text = "/${imageList.size}",
                    color = Color(0xCCFFFFFF),
                    fontSize = AppTypography.size12
                )
            }
        }
    }
}
