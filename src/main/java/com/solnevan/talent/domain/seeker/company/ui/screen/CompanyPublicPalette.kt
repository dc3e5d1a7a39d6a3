/*
 * Supplies the public company screen's colours and two layout sizes. Each colour function reads
 * the system dark-theme setting during composition and returns an AppColor token in dark mode, or
 * a fixed light colour otherwise.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor

private val LightCompanyBg = Color(0xFF505363)
private val LightCompanyPanel = Color(0xFF5B5E6E)
/**
 * An alpha of 0x33 (51 of 255) makes this chip colour about 20% opaque, so it tints whatever lies
 * behind it.
 */
private val LightCompanyChip = Color(0x335F6474)

val CompanyTopBarHeight = 48.dp
val CompanySheetTopGap = 25.dp

@Composable
fun companyPublicBackground(): Color = if (isSystemInDarkTheme()) AppColor.bgPage else LightCompanyBg

@Composable
fun companyPublicPanel(): Color = if (isSystemInDarkTheme()) AppColor.bgCard else LightCompanyPanel

@Composable
fun companyPublicChip(): Color = if (isSystemInDarkTheme()) AppColor.bgInput else LightCompanyChip

@Composable
fun companyPublicLogoSurface(): Color = if (isSystemInDarkTheme()) AppColor.bgInput else Color.White
