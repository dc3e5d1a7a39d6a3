/*
 * Composable getters that give the resume home screen its own names for theme colors. Each getter
 * reads AppColor on access, so the values can only be read from composable code.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnevan.talent.ui.theme.AppColor

val ResumePage: Color
    @Composable get() = AppColor.bgPage
/**
 * Used as the title colour in SectionHeader and ListItem.
 */
val textBlack: Color
    @Composable get() = AppColor.contentStrongText
val textGray: Color
    @Composable get() = AppColor.textMuted
val LineGray: Color
    @Composable get() = AppColor.line
val verifiedBg: Color
    @Composable get() = AppColor.infoSoft
val verifiedText: Color
    @Composable get() = AppColor.infoText
val toolkitOrange: Color
    @Composable get() = AppColor.orangeText
val toolkitOrangeLight: Color
    @Composable get() = AppColor.orangeSoft
