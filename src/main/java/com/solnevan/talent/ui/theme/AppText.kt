/*
 * Text styles built from AppTypography sizes; amountLarge adds semi-bold weight at 20sp, and none
 * of them sets a colour.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.ui.text.TextStyle

/** 文本样式（字号 + 字重），颜色由调用方给出。 */
object AppText {
    val caption = TextStyle(fontSize = AppTypography.size12)
    val body = TextStyle(fontSize = AppTypography.size14)
    val amountLarge = TextStyle(fontSize = AppTypography.size20, fontWeight = AppTypography.weightSemiBold)
}
