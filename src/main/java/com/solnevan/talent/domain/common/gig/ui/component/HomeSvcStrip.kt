/*
 * Renders one rounded, bordered card split into two equal tappable halves, each with a badge tile,
 * a one-line title and description, and a trailing arrow glyph. HomeSvcStrip builds the outer
 * container and a thin divider, then hands each HomeSvcItem to the private HomeSvcCard.
 * HomeSvcCard ties the item's onClick to its whole half.
 */
package com.solnevan.talent.domain.common.gig.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun HomeSvcStrip(
    left: HomeSvcItem,
    right: HomeSvcItem,
    modifier: Modifier = Modifier,
) {
    // Padding comes before clip, so the 16dp inset sits outside the card. Clip comes before
    // background, so the fill follows the 12dp corners. The border uses the same shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, AppColor.line, RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both halves get weight 1f, so they split the width left after the divider. On a 360dp
        // row, 16dp of padding per side leaves 328dp; minus 0.5dp for the divider, each half gets
        // 163.75dp.
        HomeSvcCard(item = left, modifier = Modifier.weight(1f))
        // The divider is a fixed 38dp tall rather than full height. The row's vertical centering
        // places it midway.
        Box(
            modifier = Modifier
                .width(0.5.dp)
                .height(38.dp)
                .background(AppColor.line),
        )
        HomeSvcCard(item = right, modifier = Modifier.weight(1f))
    }
}

@Composable
private fun HomeSvcCard(item: HomeSvcItem, modifier: Modifier = Modifier) {
    // Clickable is applied before padding, so the padded area also responds to taps.
    Row(
        modifier = modifier
            .clickable(onClick = item.onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppColor.primarySoft),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = item.badge,
                color = AppColor.primary,
                fontSize = AppTypography.size14,
                fontWeight = AppTypography.weightBold,
            )
        }
        Spacer(Modifier.width(8.dp))
        // Weight 1f gives the text column only the space left after the badge, spacers and arrow.
        // Long titles and descriptions are therefore ellipsized instead of pushing the arrow out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                fontWeight = AppTypography.weightBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = item.desc,
                color = AppColor.textSub,
                fontSize = AppTypography.size11,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(3.dp))
        // The arrow only decorates the row and has no handler of its own. Taps on it reach the
        // row's clickable.
        Text(
            text = "›",
            color = AppColor.placeholder,
            fontSize = AppTypography.size16,
        )
    }
}
