/*
 * Spacing steps where sN is N times 4dp, for example s3 is 12dp.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.ui.unit.dp

/** 4dp 步进的间距阶梯。 */
object AppSpace {
    val s1 = 4.dp
    val s2 = 8.dp
    val s3 = 12.dp
    val s4 = 16.dp
}
