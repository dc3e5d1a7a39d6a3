package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Passes 1, the same argument as the education-time screen, so both screens render the same header
 * state.
 */
private val ResumeRegisterStep3002_3003_EducationSearchScreen = @Composable { RegisterStepProgressHeader(1) }



/**
 * The LazyItemScope receiver means this hint can only be invoked as an item inside a lazy list.
 */
private val ResumeRegisterStep3002_3003_EducationSearchScreen_1: @Composable LazyItemScope.() -> Unit = { Text(text = "输入名称搜索", modifier = Modifier.padding(vertical = 18.dp), color = AppColor.textSub, fontSize = AppTypography.size14) }
