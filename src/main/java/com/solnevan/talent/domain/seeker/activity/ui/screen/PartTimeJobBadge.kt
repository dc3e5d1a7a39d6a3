/*
 * Draws a small fixed label marking an item as part-time, as single-line primary text on a tinted
 * rounded background.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun PartTimeJobBadge() {
    // Modifier order matters: the first padding lies outside the background as a trailing gap, and
    // the second pads inside it.
    Text(
        text = "兼职",
        modifier = Modifier
            .padding(end = 6.dp)
            .background(AppColor.primarySoft, RoundedCornerShape(3.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = AppColor.primary,
        fontSize = AppTypography.size11,
        softWrap = false,
        maxLines = 1
    )
}
