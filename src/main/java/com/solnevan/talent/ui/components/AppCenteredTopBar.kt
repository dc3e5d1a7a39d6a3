/*
 * Draws a full-width, card-coloured top bar with a back button pinned to the start edge and an
 * optional title centred across the whole bar, not just the space beside the button.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AppCenteredTopBar(
    title: String,
    onBack: () -> Unit,
    height: Dp,
    statusBarPadding: Boolean
) {
    val rootModifier = Modifier
        .fillMaxWidth()
        .background(AppColor.bgCard)
    // Status bar padding comes before the height, so the given height covers only the bar's
    // content and the background also extends up under the status bar.
    val insetModifier = if (statusBarPadding) rootModifier.statusBarsPadding() else rootModifier
    Box(
        modifier = insetModifier.height(height),
        contentAlignment = Alignment.TopStart
    ) {
        AppBackButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        )
        // A blank or whitespace-only title draws no text, leaving just the back button.
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.textMain,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold
            )
        }
    }
}
