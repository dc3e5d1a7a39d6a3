/*
 * Draws a drawable resource icon centred in a clickable box, so the tap target can be larger than
 * the icon itself.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The 38.dp tap-target size lives only in the default modifier, so a caller who passes its own
 * modifier must set a size there or the box shrinks to the icon.
 */
@Composable
fun AppAssetIconButton(
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
        .size(38.dp),
    size: Dp = 22.dp
) {
    Box(
        modifier = modifier.clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        AppAssetIcon(
            resId = iconRes,
            modifier = Modifier.size(size)
        )
    }
}
