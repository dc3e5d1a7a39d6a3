/*
 * Renders a titled white card of tappable entries laid out four to a row, each showing an icon, a
 * one-line title and an optional one-line hint subtitle. MineGridSection splits the list into rows
 * and hands every item to MineGridCell with an equal weight, so all cells share the row width
 * evenly. Each cell loads its icon from a URL when one is given, falling back to a local resource,
 * and calls the item's own click handler.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun MineGridSection(
    title: String,
    items: List<MineGridItem>
) {
    // The small bottom padding adds to each cell's own 10dp vertical padding, so the last row sits
    // 12dp above the card edge, matching the 12dp above the title.
    WhiteCard(contentPadding = PaddingValues(top = 12.dp, bottom = 2.dp)) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 12.dp),
            color = mineText,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Six items, for example, give a row of four and a row of two; the second row then gets
        // two weighted spacers, so its cells stay one quarter wide. Top alignment keeps icons
        // level when only some cells have a subtitle.
        items.chunked(4).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { item ->
                    MineGridCell(
                        item = item,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Fill a short last row so the cells keep the same width
                repeat(4 - rowItems.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
fun MineGridCell(
    item: MineGridItem,
    modifier: Modifier = Modifier
) {
    // The padding comes after clickable, so the 10dp above and below the content is part of the
    // touch area.
    Column(
        modifier = modifier
            .clickable(onClick = item.onClick)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (item.useRemoteIconStyle) {
            // The local icon is used as both the loading placeholder and the error image, so it
            // must be a valid resource even when a URL is set.
            if (item.iconUrl.isNotBlank()) {
                AsyncImage(
                    model = item.iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    placeholder = painterResource(item.icon),
                    error = painterResource(item.icon),
                    contentScale = ContentScale.Fit
                )
            } else {
                AppAssetIcon(
                    resId = item.icon,
                    modifier = Modifier.size(32.dp)
                )
            }
        } else {
            if (item.iconUrl.isNotBlank()) {
                AsyncImage(
                    model = item.iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    placeholder = painterResource(item.icon),
                    error = painterResource(item.icon),
                    contentScale = ContentScale.Fit
                )
            } else {
                AppAssetIcon(
                    resId = item.icon,
                    modifier = Modifier.size(32.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Each cell is only a quarter of the row wide, so longer titles are cut to one line with
        // an ellipsis.
        Text(
            text = item.title,
            color = mineText,
            fontSize = AppTypography.size12,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // A blank subtitle drops both the text and its 1dp gap, leaving that cell shorter than its
        // neighbours.
        if (item.subtitle.isNotBlank()) {
            Spacer(modifier = Modifier.height(1.dp))
            Text(
                text = item.subtitle,
                color = mineHint,
                fontSize = AppTypography.size11,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
