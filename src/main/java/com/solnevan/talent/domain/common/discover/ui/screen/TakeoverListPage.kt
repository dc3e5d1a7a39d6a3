/*
 * Renders the takeover listing tab as a scrolling list of cards. TakeoverListPage forwards paging
 * state, scroll state, error text and the refresh and load-more callbacks to DiscoverListingList,
 * together with a fixed empty-state text and a slot that builds one TakeoverCard per TransferItem.
 * Each card only reports taps: the page turns them into item-specific callbacks. The only state a
 * card keeps is a remembered formatted date.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverListingPageState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun TakeoverListPage(
    page: DiscoverListingPageState,
    listState: LazyListState,
    errorMessage: String?,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (TransferItem) -> Unit,
    onCallClick: (TransferItem) -> Unit,
) {
    // The trailing lambda is the per-item slot. Wrapping onItemClick and onCallClick in new
    // lambdas binds each to its own item, so the card only needs parameterless handlers.
    DiscoverListingList(
        page = page,
        listState = listState,
        emptyText = "暂无接店信息",
        errorMessage = errorMessage,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) { item ->
        TakeoverCard(
            item = item,
            onClick = { onItemClick(item) },
            onCallClick = { onCallClick(item) },
        )
    }
}

/**
 * From top to bottom the card shows a title row with an optional date, a store type tag, three
 * figure columns, the location, an optional demand block, and a footer with the avatar, user name
 * and call button.
 */
@Composable
private fun TakeoverCard(
    item: TransferItem,
    onClick: () -> Unit = {},
    onCallClick: () -> Unit = {},
) {
    // Padding comes first, so it becomes outer margin around the card. The clip comes before the
    // background so the colour fills only the rounded shape, and before clickable so the ripple
    // stays inside the corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title the leftover width, so a long title is cut to one
                // line instead of pushing the date out of the row.
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f),
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                )
                // When createdAt is null the date text is left out and the title takes the whole
                // row.
                item.createdAt?.let { createdAt ->
                    val formatted = remember(createdAt) {
                        DateFormatter.formatSeconds("yyyy-M-d", createdAt)
                    }
                    Text(
                        text = formatted,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size12,
                    )
                }
            }
            Spacer(Modifier.height(7.dp))
            // An empty store type name falls back to a fixed label, so the tag is never blank.
            TransferInfoTag(item.storeTypeName.ifEmpty { "不限" })
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pair is a label and its value, and the value is drawn above its label. Only
                // the area value has a fallback for empty text. The fee and rent texts are shown
                // exactly as given, even when empty.
                listOf(
                    "转让费" to item.transferFeeText,
                    "租金" to item.rentText,
                    "面积" to item.areaText.ifEmpty { "面议" },
                ).forEach { (label, value) ->
                    Column(horizontalAlignment = Alignment.Start) {
                        Text(
                            text = value,
                            color = AppColor.primary,
                            fontSize = AppTypography.size17,
                            fontWeight = AppTypography.weightBold,
                        )
                        Text(
                            text = label,
                            color = AppColor.textSub,
                            fontSize = AppTypography.size11,
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            TransferLocationText(item.locationText)
            // A null or whitespace-only demand drops both the spacer and the text block, so no
            // empty gap is left behind.
            item.takeoverDemand?.takeIf { it.isNotBlank() }?.let { demand ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = demand,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgPage, RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without an avatar, the image and its 6dp gap are skipped and the name starts at
                // the left edge of the row.
                if (item.userAvatar != null) {
                    AsyncImage(
                        model = item.userAvatar,
                        contentDescription = null,
                        modifier = Modifier
                            .size(28.dp)
                            .clip(RoundedCornerShape(14.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(6.dp))
                }
                // A null user name shows as empty text. Its weight(1f) still takes the middle
                // space, which keeps the call button at the right edge.
                Text(
                    text = item.userName ?: "",
                    modifier = Modifier.weight(1f),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                )
                // A 14dp corner radius on a 28dp height gives a pill shape. Clickable sits before
                // the padding, so the whole pill is tappable. As the inner clickable, it sends
                // taps to onCallClick instead of the card's onClick.
                Box(
                    modifier = Modifier
                        .height(28.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .border(0.7.dp, AppColor.primary, RoundedCornerShape(14.dp))
                        .clickable(onClick = onCallClick)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "拨打电话",
                        color = AppColor.primary,
                        fontSize = AppTypography.size12,
                    )
                }
            }
        }
    }
}
