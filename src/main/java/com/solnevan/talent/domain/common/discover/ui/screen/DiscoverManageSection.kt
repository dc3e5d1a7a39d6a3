/*
 * Shows a popup menu over the discover screen. DiscoverManageOverlay fills its parent with an
 * invisible layer that calls onDismiss when tapped, and pins a fixed-width menu card to the
 * top-end corner. The card is pushed down by a pixel offset that is converted to dp. The menu
 * stacks three text items, and each one passes its tap straight to one of the caller's callbacks.
 * Tapping an item does not call onDismiss, so closing the menu after a choice is up to those
 * callbacks.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun DiscoverManageOverlay(
    topPaddingPx: Float,
    onDismiss: () -> Unit,
    onCreateTransferClick: () -> Unit,
    onCreateTakeoverClick: () -> Unit,
    onManageClick: () -> Unit
) {
    // Density is needed because the top offset arrives in pixels; for example, 300f at density 2.0
    // becomes 150.dp.
    val density = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Full-size transparent layer that dismisses the menu on outside taps
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onDismiss() }
        )

        // The menu is drawn after the dismiss layer, so it sits on top and its taps reach the
        // items instead of closing the overlay.
        TransferManageMenu(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = with(density) { topPaddingPx.toDp() },
                    end = 14.dp
                ),
            onCreateTransferClick = onCreateTransferClick,
            onCreateTakeoverClick = onCreateTakeoverClick,
            onManageClick = onManageClick
        )
    }
}

@Composable
private fun TransferManageMenu(
    modifier: Modifier = Modifier,
    onCreateTransferClick: () -> Unit,
    onCreateTakeoverClick: () -> Unit,
    onManageClick: () -> Unit
) {
    // The background is applied after the clip, so the card color follows the 8.dp rounded
    // corners.
    Column(
        modifier = modifier
            .width(96.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ManageMenuItem(
            text = "我要转店",
            onClick = onCreateTransferClick
        )
        ManageMenuItem(
            text = "我要接店",
            onClick = onCreateTakeoverClick
        )
        ManageMenuItem(
            text = "管理转店/接店",
            onClick = onManageClick
        )
    }
}

@Composable
private fun ManageMenuItem(
    text: String,
    onClick: () -> Unit
) {
    // Each item is 48.dp tall, so three items make a 144.dp menu. These taps show the default
    // ripple, unlike the dismiss layer, whose indication is null.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = AppColor.textMain,
            fontSize = AppTypography.size13
        )
    }
}
