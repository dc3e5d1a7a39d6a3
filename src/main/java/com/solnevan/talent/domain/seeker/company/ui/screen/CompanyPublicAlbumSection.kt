/*
 * Renders a company photo album. It shows a white bold heading, then a horizontally scrolling row
 * of fixed-size images loaded from the given strings, then trailing space. Nothing at all is drawn
 * when the list is empty.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanyAlbum(images: List<String>) {
    // Returning early also skips the heading and both spacers, so an empty album leaves no gap in
    // the surrounding layout.
    if (images.isEmpty()) return
    Text(
        text = "企业相册",
        color = Color.White,
        fontSize = AppTypography.size21,
        fontWeight = AppTypography.weightBold,
    )
    Spacer(modifier = Modifier.height(16.dp))
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each string goes to AsyncImage unchanged as its model. Every tile is 154 by 92 dp,
        // cropped to fill and clipped to 4 dp corners, with 12 dp between tiles, so three images
        // make a 486 dp row that scrolls once it is wider than the screen.
        images.forEach { imageUrl ->
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(154.dp)
                    .height(92.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop,
            )
        }
    }
    Spacer(modifier = Modifier.height(34.dp))
}
