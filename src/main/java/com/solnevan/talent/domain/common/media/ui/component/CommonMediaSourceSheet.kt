/*
 * Shows a bottom sheet with three ways to add media: pick several items from the album, take a
 * photo, or record a video. CommonMediaSourceSheet passes visibility, title, the dismiss callback
 * and the height to AppMenuBottomPanel, then fills it with three rows that each run one of the
 * caller's callbacks. All rows use one private layout: an icon, a gap, and a title above a
 * one-line subtitle. A row click calls only its own callback and never onDismiss, so the caller
 * must close the sheet through visible.
 */
package com.solnevan.talent.domain.common.media.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CommonMediaSourceSheet(
    visible: Boolean,
    title: String,
    onDismiss: () -> Unit,
    onAlbum: () -> Unit,
    onPhoto: () -> Unit,
    onVideo: () -> Unit,
    sheetHeight: Dp = 318.dp
) {
    // The default 318 dp holds the three 76 dp rows (228 dp) and leaves 90 dp for the rest of the
    // panel.
    AppMenuBottomPanel(
        visible = visible,
        title = title,
        onCancel = onDismiss,
        height = sheetHeight
    ) {
        // Rows always appear in this order: album, photo, video. Their labels are fixed strings in
        // the code, not string resources.
        CommonMediaActionRow(
            iconRes = R.drawable.legacy_photo_xc,
            title = "从相册多选",
            subtitle = "支持图片和视频，可一次选择多个",
            onClick = onAlbum
        )
        CommonMediaActionRow(
            iconRes = R.drawable.legacy_photo_pz,
            title = "拍照上传",
            subtitle = "调用相机拍照后立即上传",
            onClick = onPhoto
        )
        CommonMediaActionRow(
            iconRes = R.drawable.legacy_aliyun_little_video_play,
            title = "拍视频上传",
            subtitle = "调用相机录制视频后立即上传",
            onClick = onVideo
        )
    }
}

@Composable
private fun CommonMediaActionRow(
    iconRes: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIcon(iconRes, modifier = Modifier.size(30.dp))
        // The 1 dp height does not matter here; this spacer only adds a 14 dp horizontal gap.
        Spacer(modifier = Modifier.size(width = 14.dp, height = 1.dp))
        // weight(1f) gives the text column all the width left after the 30 dp icon and the 14 dp
        // gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium
            )
            Spacer(modifier = Modifier.height(5.dp))
            // maxLines = 1 keeps a long subtitle on one line, so the text fits inside the fixed 76
            // dp row height.
            Text(subtitle, color = AppColor.textSub, fontSize = AppTypography.size12, maxLines = 1)
        }
    }
}
