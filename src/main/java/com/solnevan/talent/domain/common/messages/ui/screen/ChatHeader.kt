/*
 * Draws the top bar of a chat screen: a back button at the start, a centered title block, and up
 * to two action icons at the end, all inside a card-colored column. ChatHeader keeps no state of
 * its own. Every label and flag comes from its parameters, and each tap is passed straight to the
 * caller's lambda, so the caller must supply new values (for example a changed isFavorite) before
 * the icons change. HeaderIcon gives both end-side actions the same tap target and icon size.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun ChatHeader(
    title: String,
    subtitle: String,
    activeText: String,
    showBadge: Boolean,
    tag: String?,
    showFavorite: Boolean,
    canFavorite: Boolean,
    isFavorite: Boolean,
    isMuted: Boolean,
    onBack: () -> Unit,
    onFavoriteClick: () -> Unit,
    onSettingsClick: () -> Unit
) {
    // statusBarsPadding comes after background, so the card color also fills the area behind the
    // status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top
    ) {
        // The three children are each placed with align inside this Box rather than laid out in a
        // row, so the title stays centered on the full bar width no matter how many end icons are
        // shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .padding(top = 10.dp)
        ) {
            // The 48 dp box is the clickable area, so taps land even when they miss the 22 dp
            // arrow.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(48.dp)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                AppAssetIcon(
                    resId = R.drawable.legacy_icon_statusbar_back,
                    modifier = Modifier.size(22.dp)
                )
            }
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A title that is empty or only whitespace shows a fixed fallback label. Text
                    // longer than 150 dp is cut to one line with an ellipsis.
                    Text(
                        text = title.ifBlank { "聊天" },
                        color = AppColor.textMain,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.widthIn(max = 150.dp)
                    )
                    // isNullOrBlank also smart-casts tag to a non-null String for the text below.
                    // The first padding sits outside the chip's background and border and spaces
                    // it from the title, while the last padding is inside the border.
                    if (!tag.isNullOrBlank()) {
                        Text(
                            text = tag,
                            color = AppColor.primary,
                            fontSize = 10.sp,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .background(AppColor.primarySoft, RoundedCornerShape(3.dp))
                                .border(1.dp, AppColor.primary, RoundedCornerShape(3.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                        )
                    }
                    // The activity label is only added when it has visible text, so a blank value
                    // leaves no 6 dp gap.
                    if (activeText.isNotBlank()) {
                        Text(
                            text = activeText,
                            color = AppColor.placeholder,
                            fontSize = 11.sp,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }
                }
                // The whole row, badge included, is skipped when the subtitle is blank, so
                // showBadge has no effect in that case.
                if (subtitle.isNotBlank()) {
                    Row(
                        modifier = Modifier.padding(top = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The end padding is applied inside the 12 dp size, so the badge image is
                        // drawn in the remaining 10 dp.
                        if (showBadge) {
                            AppAssetIcon(
                                resId = R.mipmap.ic_b_sub_mark,
                                modifier = Modifier
                                    .size(12.dp)
                                    .padding(end = 2.dp)
                            )
                        }
                        Text(
                            text = subtitle,
                            color = AppColor.placeholder,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.widthIn(max = 200.dp)
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // All three conditions must hold. For example, showFavorite = true, canFavorite =
                // true and isMuted = true hide the favorite icon, leaving only settings.
                // isFavorite only chooses between the two drawables.
                if (showFavorite && canFavorite && !isMuted) {
                    HeaderIcon(
                        iconRes = if (isFavorite) R.drawable.legacy_unlike1 else R.drawable.legacy_like1,
                        onClick = onFavoriteClick
                    )
                }
                // The settings icon is always shown, and isMuted picks which of its two drawables
                // appears.
                HeaderIcon(
                    iconRes = if (isMuted) {
                        R.mipmap.iv_msg_set_un
                    } else {
                        R.mipmap.iv_msg_set
                    },
                    onClick = onSettingsClick
                )
            }
        }
    }
}

/**
 * Wraps a 22 dp icon in a 44 dp clickable box, so the whole box reacts to taps.
 */
@Composable
private fun HeaderIcon(
    iconRes: Int,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        AppAssetIcon(
            resId = iconRes,
            modifier = Modifier.size(22.dp)
        )
    }
}
