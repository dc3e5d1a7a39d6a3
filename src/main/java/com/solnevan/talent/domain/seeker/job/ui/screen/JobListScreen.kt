package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.model.AdPlacementItem

/**
 * A blank title falls back to "Banner", so accessibility always gets a label. Fit shows the whole
 * image without cropping, fills the Box, and clips corners to 8dp.
 */
internal val jobListScreenLambda1: @Composable (BoxScope.(AdPlacementItem) -> Unit) =
    {
            item ->
        AsyncImage(
            model = item.displayImage,
            contentDescription = item.title.ifBlank { "Banner" },
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
        )
    }
