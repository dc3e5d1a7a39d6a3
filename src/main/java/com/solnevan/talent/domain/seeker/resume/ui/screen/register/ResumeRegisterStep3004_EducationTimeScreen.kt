/*
 * Shows the education-period step, where the user picks a start year and a graduation year on two
 * wheels. The start wheel lists the current year back through the previous 50 years. The end wheel
 * lists the eight years after the start year, plus the current end year if it falls outside them.
 * Each wheel writes both years through vm.update so they stay four years apart, and this change
 * recomputes the end list. The entry animation reads vm.skipEntryAnimation and clears it once.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.solnevan.talent.core.util.CompatDate

private val ResumeRegisterStep3004_EducationTimeScreen = @Composable { RegisterStepProgressHeader(1) }

private val ResumeRegisterStep3004_EducationTimeScreen_1 = @Composable { Text(text = "你的就读时间段是", modifier = Modifier.padding(top = 20.dp), color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp) }

@Composable
fun EduTimeStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // Read on every composition; it bounds the start wheel and the clamp applied when an end year
    // is picked.
    val currentYear = CompatDate.currentYear()
    // Up to eight years after the start year; the current end year is kept even if it lies outside that range.
    val graduationYears = remember(state.eduStartYear, state.eduEndYear) {
        // For start year 2018, this gives 2019 through 2026.
        val base = (state.eduStartYear + 1..state.eduStartYear + 8).toList()
        // An end year of 2030 is outside that range, so the list becomes 2030, 2026, …, 2019. An
        // in-range end year just yields 2026 down to 2019.
        if (state.eduEndYear in base) base.reversed() else (base + state.eduEndYear).distinct().sortedDescending()
    }
    // The 5 equals the number of RegisterAnimatedBlock indexes used below, 0 through 4.
    val animationState = rememberRegisterStepAnimation(5, vm.skipEntryAnimation)
    // Runs once on first composition, clearing the flag after this step has read it.
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }
    Column(
        Modifier.fillMaxSize().background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // verticalScroll lets the content scroll when it is taller than the height that weight(1f)
        // leaves.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 30.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RegisterAnimatedBlock(animationState, 0) {
                RegisterPageTitle("教育经历")
            }
            RegisterAnimatedBlock(animationState, 1) {
                RegisterRequired("就读时间")
            }
            RegisterAnimatedBlock(animationState, 2) {
                // Block 2 is always composed so the indexes stay in step, but it draws nothing
                // when schoolName is blank.
                if (state.schoolName.isNotBlank()) {
                    Text(
                        text = state.schoolName,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
            RegisterAnimatedBlock(animationState, 3) {
                RegisterHintText("在选择您就读时间段前，请先选择学校")
            }
            RegisterAnimatedBlock(animationState, 4) {
                Row(Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    // Picking a start year moves the end year four years later, and vice versa.
                    WorkRegisterWheelColumn(
                        selected = state.eduStartYear,
                        values = (currentYear - 50..currentYear).toList().reversed(),
                        suffix = "\u5E74",
                        modifier = Modifier.weight(1f),
                        onSelect = { year ->
                            vm.update { it.copy(
                                eduStartYear = year,
                                eduEndYear = year + 4
                            ) }
                        }
                    )
                    // Picking an end year sets the start year four years earlier, clamped to the
                    // start wheel's range. With current year 2025, end 2022 gives start 2018. End
                    // 2031 gives 2027, which is clamped to 2025.
                    WorkRegisterWheelColumn(
                        selected = state.eduEndYear,
                        values = graduationYears,
                        suffix = "\u5E74",
                        modifier = Modifier.weight(1f),
                        onSelect = { year ->
                            vm.update { it.copy(
                                eduEndYear = year,
                                eduStartYear = (year - 4).coerceIn(currentYear - 50, currentYear)
                            ) }
                        }
                    )
                }
            }
        }
    }
}
