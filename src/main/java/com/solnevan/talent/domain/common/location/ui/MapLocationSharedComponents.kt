/*
 * Draws a reusable 64 dp top bar with a back button at the start, an optional centred title and an
 * optional clickable text action at the end.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun SimpleTopBar(
    title: String,
    rightText: String,
    onBack: () -> Unit,
    onRightClick: () -> Unit = {},
    horizontalPadding: Dp = 20.dp
) {
    // statusBarsPadding comes before height and background, so the 64 dp bar sits below the status
    // bar inset, and the background colour fills only that 64 dp area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(64.dp)
            .background(AppColor.bgCard),
        contentAlignment = Alignment.TopStart
    ) {
        AppBackButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart))
        // A blank title draws no text, leaving only the back button.
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.textMain,
                fontSize = AppTypography.size22,
                fontWeight = AppTypography.weightBold
            )
        }
        // The action appears only when rightText is not blank, and onRightClick defaults to doing
        // nothing, so text passed without a handler stays inert.
        if (rightText.isNotBlank()) {
            // Padding comes after clickable, so the padded area is part of the touch target;
            // horizontalPadding widens both the hit area and the gap from the edge.
            Text(
                text = rightText,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable(onClick = onRightClick)
                    .padding(horizontal = horizontalPadding, vertical = 12.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size18,
                fontWeight = AppTypography.weightBold
            )
        }
    }
}
