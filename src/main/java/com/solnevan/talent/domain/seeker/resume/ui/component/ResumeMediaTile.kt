/*
 * Renders one resume media item as a rounded tile that shows a cropped preview image, adds a play
 * badge over videos, and can show a delete button in the top-end corner. The preview source is
 * picked once from the item's urls. Tile clicks and delete clicks are separate optional callbacks,
 * and each part only reacts to taps when its callback is given.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun ResumeMediaTile(
    item: ResumeMediaItem,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 4.dp,
    onDelete: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // The match ignores case, so "Video" also counts as a video; any other type string is treated
    // as an image.
    val isVideo = item.type.equals("video", ignoreCase = true)
    // Prefer the thumbnail, then the cover; the raw url is only usable as an image for non-video items
    val model = item.thumbnailUrl?.takeIf { it.isNotBlank() }
        ?: item.coverUrl?.takeIf { it.isNotBlank() }
        ?: item.url?.takeIf { !isVideo && it.isNotBlank() }

    // With a null onClick the click handler is disabled rather than removed, so the modifier chain
    // stays the same.
    Box(
        modifier = modifier
            .clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
            .clip(RoundedCornerShape(cornerRadius))
            .background(AppColor.line)
    ) {
        // When no url qualifies, such as a video that only has its raw url, the tile shows just
        // the line-coloured background and the play badge.
        if (model != null) {
            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The badge is drawn whether or not the preview loaded.
        if (isVideo) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.38f)),
                contentAlignment = Alignment.Center
            ) {
                AppAssetIcon(R.drawable.legacy_aliyun_little_video_play, Modifier.size(24.dp))
            }
        }
        // The 30dp box around the 21dp icon gives a larger tap target, and because it is drawn
        // last its taps go to onDelete instead of onClick.
        if (onDelete != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(30.dp)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center
            ) {
                AppAssetIcon(R.drawable.legacy_photo_del, Modifier.size(21.dp))
            }
        }
    }
}
