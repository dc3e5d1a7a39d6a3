/*
 * Shows a short message in a rounded pill near the top of its area, fading in and out with
 * visible. The caller owns visibility: after 1.5 seconds this only calls onDismiss, and the
 * fade-out starts once the caller sets visible to false.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun HomeTabRefreshPrompt(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    topPadding: Dp = 170.dp,
) {
    // Keyed on visible and message, so a new message while shown restarts the 1500 ms timer; if
    // visible turns false first, the effect is cancelled and onDismiss is skipped.
    LaunchedEffect(visible, message) {
        if (visible) {
            delay(1500)
            onDismiss()
        }
    }

    AnimatedVisibility(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Transparent),
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The first padding offsets the pill from the top (170 dp by default); the padding
            // after background spaces the text inside the filled shape.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = topPadding)
                    .background(AppColor.primary, RoundedCornerShape(40.dp))
                    .padding(horizontal = 30.dp, vertical = 8.dp),
            ) {
                Text(
                    text = message,
                    color = Color.White,
                    fontSize = AppTypography.size13,
                )
            }
        }
    }
}
