/*
 * Draws a compact on/off switch: a 32 by 22 dp rounded track colored by the checked state, with a
 * 22 dp circular thumb that slides across it. It holds no state of its own. A click passes the
 * flipped value to onCheckedChange, so the thumb moves only after the caller updates checked.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // When checked, the thumb moves 10 dp, the 32 dp track width minus the 22 dp thumb, which puts
    // it flush against the right edge.
    val dotOffset by animateDpAsState(
        targetValue = if (checked) 10.dp else 0.dp,
        label = "appSwitchThumb"
    )
    val trackColor = if (checked) Color(0xFF65C468) else AppColor.disabled
    Box(
        modifier = modifier
            .size(width = 32.dp, height = 22.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(trackColor)
            .clickable(enabled = enabled) { onCheckedChange(!checked) },
    ) {
        // The border repeats the track color so the thumb's edge blends into the track in both
        // states.
        Box(
            modifier = Modifier
                .offset(x = dotOffset, y = 0.dp)
                .size(22.dp)
                .clip(CircleShape)
                .background(AppColor.onPrimary)
                .border(1.5.dp, if (checked) Color(0xFF65C468) else AppColor.disabled, CircleShape)
        )
    }
}
