/*
 * Draws a profile header row: a circular avatar on the left and a text column (a name line, then a
 * subtitle line) on the right. The whole row becomes clickable only when a click handler is given.
 * Flags decide where the optional extra text appears, and whether a certified strip over the
 * avatar and a select arrow are shown. The caller supplies all content, and nothing is kept
 * between calls except the remembered interaction source.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun MineHeader(
    avatar: String,
    placeholderRes: Int,
    name: String,
    subtitle: String,
    avatarSize: Dp,
    extra: String? = null,
    subtitleSize: TextUnit = AppTypography.size14,
    extraSize: TextUnit = AppTypography.size12,
    extraPrefix: String = "",
    showExtraInlineWithName: Boolean = false,
    showCertifiedBadge: Boolean = false,
    showSelectArrow: Boolean = false,
    onClick: (() -> Unit)? = null,
    enableRipple: Boolean = true,
    trailing: @Composable (() -> Unit)? = null
) {
    // Remembered so the same interaction source survives recomposition; it is only attached when
    // onClick is non-null.
    val interaction = remember { MutableInteractionSource() }
    // With enableRipple false the row still reacts to clicks, just with no indication drawn.
    val base = Modifier
        .fillMaxWidth()
        .let { if (onClick != null) it.clickable(interactionSource = interaction, indication = if (enableRipple) LocalIndication.current else null, onClick = onClick) else it }

    // Padding is added after clickable, so the 10dp top and bottom padding is part of the touch
    // area.
    Row(
        modifier = base.padding(top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The circle clip on this outer box also cuts the certified strip to the avatar's round
        // outline, and the card background shows through while an image is loading.
        Box(modifier = Modifier.size(avatarSize).clip(CircleShape).background(AppColor.bgCard), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A blank or whitespace-only URL skips loading entirely. A URL that fails to load
                // falls back to the same placeholderRes, so both cases look identical.
                if (avatar.isNotBlank()) {
                    AsyncImage(
                        model = avatar,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        placeholder = painterResource(placeholderRes),
                        error = painterResource(placeholderRes),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    AppAssetIcon(placeholderRes, modifier = Modifier.fillMaxSize())
                }
            }
            // Certified label overlaid along the bottom edge of the avatar
            if (showCertifiedBadge) {
                // Drawn after the image inside the same Box, so it overlays the bottom 15dp of the
                // avatar.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(15.dp)
                        .background(Color(0xAA000000)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppAssetIcon(R.drawable.legacy_icon_business_cert, modifier = Modifier.size(10.dp))
                    Spacer(Modifier.width(2.dp))
                    Text(
                        text = "已认证",
                        color = Color.White,
                        fontSize = AppTypography.size9,
                        maxLines = 1
                    )
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        // Takes all width left after the avatar and the 12dp gap.
        Column(modifier = Modifier.weight(1f).padding(top = 2.dp)) {
            // Name line
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Weighted so the trailing slot keeps its natural width, and the name and inline
                // extra share what remains.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = name,
                        color = mineText,
                        fontSize = AppTypography.size23,
                        fontWeight = AppTypography.weightBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Extra appears in at most one place: here when the flag is true, otherwise on
                    // the subtitle line. A null or blank extra is shown in neither place.
                    if (showExtraInlineWithName) {
                        extra?.takeIf { it.isNotBlank() }?.let {
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = extraPrefix + it,
                                color = mineSub,
                                fontSize = extraSize,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
                // This 8dp gap is reserved even when trailing is null.
                Spacer(Modifier.width(8.dp))
                trailing?.invoke()
            }
            Spacer(Modifier.height(2.dp))
            // Subtitle line
            Row(verticalAlignment = Alignment.CenterVertically) {
            // Equal weights with fill = false mean each text only takes the width it needs. When
            // both subtitle and extra are too long, each is capped at half the row and ellipsized.
            Text(
                text = subtitle,
                color = mineSub,
                fontSize = subtitleSize,
                modifier = Modifier.weight(1f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
                // The arrow is the else branch, so it only shows when the extra is not on this
                // line. For example, inline false, extra "VIP" and arrow true shows "VIP" and no
                // arrow. Inline true with arrow true shows the arrow.
                if (!showExtraInlineWithName && !extra.isNullOrBlank()) {
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = extraPrefix + extra,
                        color = mineSub,
                        fontSize = extraSize,
                        modifier = Modifier.weight(1f, fill = false),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                } else if (showSelectArrow) {
                    Spacer(Modifier.width(4.dp))
                    AppAssetIcon(
                        R.drawable.legacy_icon_to_select,
                        modifier = Modifier.size(width = 9.dp, height = 6.dp)
                    )
                }
            }
        }
    }
}
