/*
 * Maps an icon name to a Material icon and draws it at the given size and tint; only "check" is
 * known, and any other name returns before anything is composed.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** 按名称取的小图标；未知名称不绘制。 */
@Composable
fun AppIcon(name: String, size: Dp, tint: Color, modifier: Modifier = Modifier) {
    val image = when (name) {
        "check" -> Icons.Filled.Check
        else -> return
    }
    Icon(image, contentDescription = null, tint = tint, modifier = modifier.size(size))
}
