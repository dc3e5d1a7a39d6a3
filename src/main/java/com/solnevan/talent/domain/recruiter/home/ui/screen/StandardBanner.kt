package com.solnevan.talent.domain.recruiter.home.ui.screen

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

// Content of a standard banner slot: the ad image, falling back to "Banner" as description when the title is blank
internal val standardBannerContent: @Composable BoxScope.(AdPlacementItem) -> Unit = { item ->
    val imageUrl = item.displayImage

    AsyncImage(
        model = imageUrl,
        contentDescription = item.title.ifBlank { "Banner" },
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Fit
    )
}
