/*
 * Builds the Compose pieces of a media upload picker: a square tappable photo tile, a modifier
 * that paints a dashed, rounded "add" tile, and a bottom action sheet with video and photo choices
 * plus a cancel row. The sheet draws nothing unless visible is true, and tapping the scrim or the
 * cancel row both call the same onDismiss, so the caller keeps the visibility state and must set
 * it back to false itself. Every sheet row goes through one private helper that applies shared
 * padding.
 */
package com.solnevan.talent.domain.common.media.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppActionSheetGap
import com.solnevan.talent.ui.components.AppActionSheetRow
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppDialogOverlay
import com.solnevan.talent.ui.theme.AppColor

/**
 * Square tile whose asset icon fills the whole box, so the size parameter (105dp by default) sets
 * both the touch target and the drawn image.
 */
@Composable
fun MediaTakePhotoTile(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 105.dp,
) {
    Box(
        modifier = modifier
            .size(size)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AppAssetIcon(resId = R.drawable.legacy_img_pic_select_new_1, modifier = Modifier.fillMaxSize())
    }
}

@Composable
fun Modifier.mediaDashedAddTile(): Modifier {
    val colors = AppColor
    val fill = colors.bgCard
    val border = colors.line
    return this
        .clip(RoundedCornerShape(5.dp))
        .background(fill)
        .drawBehind {
            drawRoundRect(
                color = border,
                cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx()),
                style = Stroke(
                    width = 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10.dp.toPx(), 4.dp.toPx()), 0f),
                ),
            )
        }
}

@Composable
fun MediaActionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onShootVideo: () -> Unit,
    onSelectVideo: () -> Unit,
    onSelectPhoto: () -> Unit,
    showShootVideo: Boolean = true,
) {
    // Returning early means no overlay or scrim is composed at all while the sheet is hidden.
    if (!visible) return

    AppDialogOverlay(
        onDismiss = onDismiss,
        modifier = Modifier.clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
        scrimColor = Color(0x66000000),
    ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = false) {}
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = AppColor.bgCard, shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // When shoot video is hidden, its divider goes with it, so dividers stay only
                    // between the rows that remain.
                    if (showShootVideo) {
                        MediaActionRow(text = "拍摄视频", onClick = onShootVideo)
                        HorizontalDivider(color = AppColor.line)
                    }
                    MediaActionRow(text = "选择视频", onClick = onSelectVideo)
                    HorizontalDivider(color = AppColor.line)
                    MediaActionRow(text = "选择照片", onClick = onSelectPhoto)
                }

                // Separates the choice rows from the cancel row with an 8dp band in the input
                // background color.
                AppActionSheetGap(8.dp, color = AppColor.bgInput)

                // Cancel uses the placeholder color and 30dp of bottom padding, more than the 16dp
                // default, giving space below the last row.
                MediaActionRow(
                    text = "取消",
                    color = AppColor.placeholder,
                    bottomPadding = 30.dp,
                    onClick = onDismiss,
                )
            }
    }
}

/**
 * Top padding is fixed at 16dp and only the bottom varies, so every row has the same height unless
 * bottomPadding is overridden.
 */
@Composable
private fun MediaActionRow(
    text: String,
    color: androidx.compose.ui.graphics.Color = AppColor.textMain,
    bottomPadding: Dp = 16.dp,
    onClick: () -> Unit,
) {
    AppActionSheetRow(
        text = text,
        color = color,
        modifier = Modifier.padding(top = 16.dp, bottom = bottomPadding),
        onClick = onClick,
    )
}
