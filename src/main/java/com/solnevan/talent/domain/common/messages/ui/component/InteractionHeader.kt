/*
 * Draws a top bar with two labels side by side. The first label is dimmer and tappable, and it
 * reports taps through onMessagesClick. The second label is larger and bold, and it has no click
 * handler. The bar keeps no state of its own, so the caller decides what a tap leads to.
 */
package com.solnevan.talent.domain.common.messages.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun InteractionHeader(
    onMessagesClick: () -> Unit,
) {
    // The gradient background sits outside statusBarsPadding, so it also fills the area behind the
    // status bar. The 54 dp height applies only below that inset.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(AppColor.pageGradient)
                .statusBarsPadding()
                .height(54.dp)
                .padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is the only clickable element in the bar.
        Text(
            text = "消息",
            modifier = Modifier.clickable(onClick = onMessagesClick),
            color = AppColor.placeholder,
            fontSize = AppTypography.size18,
            fontWeight = FontWeight.Normal,
        )
        Spacer(modifier = Modifier.width(22.dp))
        Text(
            text = "互动",
            color = AppColor.textMain,
            fontSize = AppTypography.size20,
            fontWeight = AppTypography.weightBold,
        )
        // The weighted spacer takes all leftover width.
        Spacer(modifier = Modifier.weight(1f))
    }
}
