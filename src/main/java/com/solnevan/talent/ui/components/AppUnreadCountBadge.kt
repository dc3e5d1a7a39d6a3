/*
 * Draws a small danger-coloured count badge whose label caps at "99+" and which draws nothing for
 * zero or negative counts.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 未读数红色角标，超过 99 显示 “99+”；数量不大于 0 时不显示。 */
@Composable
fun AppUnreadCountBadge(
    count: Int,
    modifier: Modifier = Modifier,
    minWidth: Dp = 16.dp,
    horizontalPadding: Dp = 4.dp,
) {
    // Returning before the Box means nothing is composed and the caller's modifier goes unused;
    // for example 0 or -3 show no badge.
    if (count <= 0) return
    // A 16dp height with 8dp corners gives round ends; at the 16dp minimum width a one-digit count
    // sits in a circle, and longer labels widen the box.
    Box(
        modifier = modifier
            .height(16.dp)
            .defaultMinSize(minWidth = minWidth)
            .background(AppColor.danger, RoundedCornerShape(8.dp))
            .padding(horizontal = horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // Line height equals the font size so the text fits the fixed height; 100 shows "99+", 99
        // shows "99".
        Text(
            text = if (count > 99) "99+" else count.toString(),
            color = AppColor.onPrimary,
            fontSize = AppTypography.size10,
            lineHeight = AppTypography.size10,
        )
    }
}
