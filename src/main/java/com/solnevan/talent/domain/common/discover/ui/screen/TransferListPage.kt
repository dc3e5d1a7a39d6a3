/*
 * Renders the transfer listing page by handing the shared listing list the page state, scroll
 * state, error text and refresh and load-more callbacks, with a card builder for each transfer
 * item. Each card shows the cover image with an optional featured badge on the left. On the right
 * it shows the title, two info tags, fees, location and a time label. A tap on a card is routed
 * back to the caller through onItemClick with that card's item.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverListingPageState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun TransferListPage(
    page: DiscoverListingPageState,
    listState: LazyListState,
    errorMessage: String?,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (TransferItem) -> Unit
) {
    // The trailing lambda builds one card per item and captures that item, so a click reports the
    // exact item tapped rather than a position.
    DiscoverListingList(
        page = page,
        listState = listState,
        emptyText = "暂无转让信息",
        errorMessage = errorMessage,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore
    ) { item ->
        TransferCard(item = item, onClick = { onItemClick(item) })
    }
}

/**
 * Lays out one transfer as a rounded, clickable card. Any missing store type or area label falls
 * back to a fixed text, and a missing refresh time falls back to the creation time.
 */
@Composable
private fun TransferCard(
    item: TransferItem,
    onClick: () -> Unit = {}
) {
    // Padding comes before clip, so the margin stays outside the rounded background and the click
    // area. The bottom margin is 0, so stacked cards are separated only by the next card's 8dp top
    // margin. Clickable comes after clip, so the press ripple follows the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Box stacks its children at the top-start corner, so the badge below is drawn over
            // the image's top-left, inset by its own 5dp padding.
            Box(modifier = Modifier.padding(start = 12.dp, top = 15.dp, end = 0.dp, bottom = 10.dp)) {
                AsyncImage(
                    model = item.coverImage,
                    contentDescription = null,
                    modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Crop
                )
                // Only the exact value 1 shows the badge; 0 or any other number hides it.
                if (item.isFeatured == 1) {
                    Box(
                        modifier = Modifier
                            .padding(5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(AppColor.primary)
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = "旺铺",
                            color = Color.White,
                            fontSize = AppTypography.size10
                        )
                    }
                }
            }
            // weight(1f) gives the text column all the width left after the 112dp image column
            // (12dp padding plus the 100dp image). This is why the one-line title ellipsizes
            // instead of pushing the card wider.
            Column(
                modifier = Modifier
                    .padding(start = 11.dp, top = 15.dp, end = 10.dp, bottom = 10.dp)
                    .weight(1f)
            ) {
                Text(
                    text = item.title,
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // ifEmpty only replaces a zero-length string; a value of spaces is shown as
                    // is.
                    TransferInfoTag(item.storeTypeName.ifEmpty { "宠物店" })
                    TransferInfoTag(item.areaText.ifEmpty { "面议" })
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Bottom alignment lines up the smaller fee label with the baseline area of the
                // larger 17sp amounts beside it.
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        text = "转让费",
                        color = AppColor.textSub,
                        fontSize = AppTypography.size12
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = item.transferFeeText,
                        color = AppColor.primary,
                        fontSize = AppTypography.size17,
                        fontWeight = AppTypography.weightBold
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = item.rentText,
                        color = AppColor.primary,
                        fontSize = AppTypography.size17,
                        fontWeight = AppTypography.weightBold
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The location takes the weighted remaining width, so the time text keeps its
                    // natural width at the right edge. Long locations are squeezed rather than the
                    // time.
                    TransferLocationText(
                        text = item.locationText,
                        modifier = Modifier.weight(1f)
                    )
                    // When refreshedAt is null the creation time is formatted instead. For
                    // example, an item never refreshed shows its posting time.
                    val timeText = formatTransferTime(item.refreshedAt ?: item.createdAt)
                    Text(
                        text = timeText,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size13,
                        overflow = TextOverflow.Clip,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
