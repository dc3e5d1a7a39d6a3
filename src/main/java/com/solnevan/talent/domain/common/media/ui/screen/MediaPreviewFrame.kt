/*
 * Draws a full-screen black frame for media previews: the caller's content fills it first, a
 * centered progress spinner is laid over it while isLoading is true, and a back button is drawn
 * last. Children of the Box stack in call order, so the button always stays above both the media
 * and the spinner, and moving it before content() would let the media cover it.
 */
package com.solnevan.talent.domain.common.media.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun MediaPreviewFrame(
    isLoading: Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes after the fill and black background, so a caller's
    // padding(16.dp) insets the content while black still covers the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .then(modifier),
    ) {
        content()

        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.primary,
            )
        }

        // A 40 by 48 dp tap target sits 40 dp below the top edge, with the 24 dp icon centered in
        // it.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 0.dp, top = 40.dp)
                .size(40.dp, 48.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.legacy_icon_statusbar_back),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
    }
}
