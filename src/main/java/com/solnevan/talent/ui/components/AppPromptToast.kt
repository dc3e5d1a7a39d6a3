/*
 * Shows a text prompt centered over the whole area and calls onDismiss 1800 ms after that text
 * appears. The caller owns the text state and hides the prompt by setting it to null or blank,
 * typically inside onDismiss.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/** 约 1.8 秒后自动消失的提示文案：半透明黑底、白字、圆角，全屏居中显示。 */
@Composable
fun AppPromptToast(
    text: String?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null or blank text draws nothing and starts no timer, so this is the hidden state.
    if (text.isNullOrBlank()) return
    // Keyed on text, so a new message cancels the pending delay and restarts the full 1800 ms,
    // while recomposing with the same string keeps the running timer.
    LaunchedEffect(text) {
        delay(1800)
        onDismiss()
    }
    // The full-size box with zIndex 40 centers the bubble on the whole area and draws it above
    // siblings with a lower z-index.
    Box(
        modifier = modifier
            .fillMaxSize()
            .zIndex(40f),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .widthIn(max = 270.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.Black.copy(alpha = 0.68f))
                .padding(horizontal = 18.dp, vertical = 12.dp),
            color = Color.White,
            fontSize = AppTypography.size15,
            textAlign = TextAlign.Center,
            lineHeight = AppTypography.size22,
        )
    }
}
