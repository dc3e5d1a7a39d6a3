package com.solnevan.talent.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * App content spacing system. Centralizes screen/form paddings and corner
 * radius.
 */
object AppDimen {
    /** Page-level horizontal padding. */
    val ScreenPadding: Dp = 16.dp

    /** Form-level horizontal padding. */
    val FormHorizontalPadding: Dp = 20.dp

    /** Card corner radius. */
    val CardRadius: Dp = 10.dp

    /** Inner padding of a card. */
    val CardPadding: Dp = 16.dp

    /** Height of a hairline divider. */
    val DividerHeight: Dp = 0.5.dp

    /** Height of the top bar. */
    val TopBarHeight: Dp = 56.dp

    /** Height of the primary action button at the bottom. */
    val BottomButtonHeight: Dp = 52.dp
}
