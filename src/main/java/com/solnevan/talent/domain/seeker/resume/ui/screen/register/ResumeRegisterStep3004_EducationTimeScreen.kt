package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Uses the same header argument as the search screen, so the header looks the same on both
 * screens.
 */
private val ResumeRegisterStep3004_EducationTimeScreen = @Composable { RegisterStepProgressHeader(1) }

/**
 * Same styling as the degree title (size24, bold, 30 sp line height). Change both together to keep
 * the step titles consistent.
 */
private val ResumeRegisterStep3004_EducationTimeScreen_1 = @Composable { Text(text = "你的就读时间段是", modifier = Modifier.padding(top = 20.dp), color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp) }
