/*
 * Compose pieces for the VIP area of the mine screen: a gradient header strip, a clickable
 * icon-and-text action, and a row of quota cells. MineVipHeader and MineSmallAction hold no state
 * and report taps only through their onClick lambdas. Each MineQuotaItem shows one
 * remaining-over-total figure. MineQuotaStatsRow turns a list of MineQuotaStatItem into
 * equal-width MineQuotaItem cells and makes each cell clickable only when a callback is given.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The icon and the title row both align CenterStart in the same Box, so titleStartPadding keeps
 * the title clear of the icon; with the defaults (31dp start, 24dp icon) the gap is 7dp, and a
 * larger iconSize needs a larger titleStartPadding.
 */
@Composable
fun MineVipHeader(
    icon: Int,
    title: String,
    suffix: String = "",
    caption: String = "",
    button: String,
    iconSize: Dp = 24.dp,
    verticalPadding: Dp = 8.dp,
    titleStartPadding: Dp = 31.dp,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = AppColor.vipGradient,
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
            )
            .padding(horizontal = 12.dp, vertical = verticalPadding)
    ) {
        AppAssetIcon(
            resId = icon,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(iconSize)
        )

        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = titleStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = mineVipText,
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold,
                lineHeight = AppTypography.size15,
                softWrap = false,
                maxLines = 1
            )
            // isNotBlank treats an empty or whitespace-only suffix as absent, which drops the 8dp
            // spacer as well as the text.
            if (suffix.isNotBlank()) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = suffix,
                    color = mineVipText,
                    fontSize = AppTypography.size12,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }

        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank caption also skips its trailing 4dp spacer, so the button then sits flush at
            // the end.
            if (caption.isNotBlank()) {
                Text(
                    text = caption,
                    modifier = Modifier.offset(y = 1.dp),
                    color = mineText,
                    fontSize = AppTypography.size11,
                    softWrap = false,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            // Clip comes before background so the dark fill and the click ripple take the 5dp
            // rounded shape, and the 72x26dp size sets the touch target.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF1E1E1E))
                    .size(width = 72.dp, height = 26.dp)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = button,
                    color = mineVipButtonText,
                    fontSize = AppTypography.size12
                )
            }
        }
    }
}

@Composable
fun MineSmallAction(
    icon: Int,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clickable is chained after the caller's modifier, so any padding the caller passes lies
    // outside the touch area.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIcon(icon, Modifier.size(17.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = title,
            color = mineText,
            fontSize = AppTypography.size13,
            fontWeight = AppTypography.weightBold
        )
        // The subtitle follows the title with no spacer; only the subtitle is limited to one
        // ellipsized line.
        Text(
            text = subtitle,
            color = mineHint,
            fontSize = AppTypography.size11,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun MineQuotaItem(
    title: String,
    left: Int,
    total: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = mineQuotaText,
            fontSize = AppTypography.size12
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Bottom alignment puts the large count and the smaller total on a shared bottom edge;
        // left = 3 and total = 10 render a bold 18-size "3" followed by "/10" at size 12.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = left.toString(),
                color = mineQuotaText,
                fontSize = AppTypography.size18,
                fontWeight = AppTypography.weightBold
            )
            Text(
                text = "/$total",
                color = mineQuotaText,
                fontSize = AppTypography.size12
            )
        }
    }
}

@Composable
fun MineQuotaStatsRow(
    items: List<MineQuotaStatItem>,
    modifier: Modifier = Modifier,
    onItemClick: ((MineQuotaStatItem) -> Unit)? = null
) {
    // An empty list emits nothing at all, including the 15dp top and bottom padding.
    if (items.isEmpty()) return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 15.dp,bottom = 15.dp),
        verticalAlignment = Alignment.Top
    ) {
        items.forEach { item ->
            val itemModifier = Modifier
                .weight(1f)
                .let { baseModifier ->
                    if (onItemClick == null) {
                        // With a null callback no clickable is added, so cells have no ripple or
                        // click semantics.
                        baseModifier
                    } else {
                        // remember keyed on the callback and the item reuses the same lambda
                        // across recompositions while both stay equal; a new callback or a changed
                        // item builds a new handler.
                        val handler = remember(onItemClick, item) {
                            { onItemClick(item) }
                        }
                        baseModifier.clickable(onClick = handler)
                    }
                }
            MineQuotaItem(
                title = item.title,
                left = item.left,
                total = item.total,
                modifier = itemModifier
            )
        }
    }
}
