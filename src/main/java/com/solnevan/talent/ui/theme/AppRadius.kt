/*
 * Shared shapes: 8dp corners, and a 50-percent pill whose ends are round at any height.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** 圆角形状。 */
object AppRadius {
    val md = RoundedCornerShape(8.dp)
    val pill = RoundedCornerShape(50)
}
