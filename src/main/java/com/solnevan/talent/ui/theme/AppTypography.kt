/*
 * Named sp font sizes and FontWeight constants: mostly whole sizes from 9 to 36, plus 23.8 and
 * 25.5, with Size15 and size16_XSAIIZE reusing the values of size15 and size16.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** 字号（sp）与字重，供 fontSize / lineHeight / fontWeight 直接使用。 */
object AppTypography {
    val size9 = 9.sp
    val size10 = 10.sp
    val size11 = 11.sp
    val size12 = 12.sp
    val size13 = 13.sp
    val size14 = 14.sp
    val size15 = 15.sp
    /**
     * Without the JvmName, the getters of Size15 and size15 would both compile to getSize15 and
     * clash on the JVM.
     */
    @get:JvmName("getSize15Alias") val Size15 = size15
    val size16 = 16.sp
    val size16_XSAIIZE = size16
    val size17 = 17.sp
    val size18 = 18.sp
    val size19 = 19.sp
    val size20 = 20.sp
    val size21 = 21.sp
    val size22 = 22.sp
    val size23 = 23.sp
    val size23_8 = 23.8.sp
    val size24 = 24.sp
    val size25 = 25.sp
    val size25_5 = 25.5.sp
    val size26 = 26.sp
    val size28 = 28.sp
    val size32 = 32.sp
    val size36 = 36.sp

    val weightRegular = FontWeight.Normal
    val weightMedium = FontWeight.Medium
    val weightSemiBold = FontWeight.SemiBold
    val weightBold = FontWeight.Bold
    val weightExtraBold = FontWeight.ExtraBold
}
