/*
 * Renders the shop-environment media part of a transfer-create form: a heading, a hint, and one
 * horizontally scrolling row of square tiles. The row shows already-saved media URLs first, then
 * newly picked URIs, then an add tile. The code only reads `TransferCreateFormState` and passes
 * every tap to `TransferMediaActions`, so thumbnails appear or disappear only when the caller
 * supplies updated state.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateFormState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Holds no state except the row's scroll position; removing or adding only invokes the matching
 * action with no local change.
 */
@Composable
internal fun MediaSection(
    state: TransferCreateFormState,
    actions: TransferMediaActions,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "店铺环境",
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightMedium,
        )
        Text(
            text = "上传店铺环境照片或视频让客户快速了解店铺",
            modifier = Modifier.padding(top = 10.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
        )
        // Tiles never wrap: once their total width exceeds the screen, the row scrolls sideways.
        // Because the padding follows `horizontalScroll`, the 18 dp top gap sits inside the
        // scrolled content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(top = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Display order follows list order, with saved URLs always before new picks. Each
            // tile's remove lambda captures its own `url`, so the caller receives the exact value
            // to drop.
            state.existingMediaUrls.forEach { url ->
                MediaThumb(
                    model = url,
                    onRemove = { actions.onRemoveExisting(url) },
                )
            }
            // New picks use a separate callback from saved media, so the caller knows which list
            // the item came from.
            state.mediaUris.forEach { uri ->
                MediaThumb(
                    model = uri,
                    onRemove = { actions.onRemoveNew(uri) },
                )
            }
            // The add tile matches `MediaThumb`'s 82 dp size and 8 dp corners so the row stays
            // aligned. `clip` comes before `background` and `clickable`, so both the fill and the
            // press ripple follow the rounded shape. This code sets no limit on the number of
            // items.
            Box(
                modifier = Modifier
                    .size(82.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(0.8.dp, AppColor.line, RoundedCornerShape(8.dp))
                    .background(AppColor.bgPage)
                    .clickable(onClick = actions.onAdd),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painter = painterResource(R.drawable.legacy_photo_pz),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    Text(
                        text = "上传图片",
                        modifier = Modifier.padding(top = 5.dp),
                        color = AppColor.textSub,
                        fontSize = AppTypography.size13,
                    )
                }
            }
        }
    }
}

/**
 * `model` is typed `Any` so both URL strings and URIs can reach Coil's `AsyncImage` unchanged;
 * `ContentScale.Crop` fills the 82 dp square without distortion.
 */
@Composable
fun MediaThumb(
    model: Any,
    onRemove: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(82.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgPage),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn as the first child so the later remove button paints over the image.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Remove button in the top-right corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(20.dp)
                .clip(CircleShape)
                .background(Color(0x99000000))
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            // A plain "x" serves as the remove glyph, shown in white on a black circle with alpha
            // 0x99 (about 60% opacity).
            Text(
                text = "x",
                color = Color.White,
                fontSize = AppTypography.size13,
            )
        }
    }
}
