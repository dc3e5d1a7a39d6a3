/*
 * Renders a registration step where the user picks the year and month they started working, with
 * four entry-animated blocks showing titles, an approximate work-years line and two selection
 * wheels. Each wheel selection goes through the view model as a copied state, and the next
 * recomposition feeds the new year and month back into the wheels and the work-years text.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun WorkStartStep(
    state: RegisterUiState,
    vm: ResumeRegisterViewModel
) {
    val currentYear = CompatDate.currentYear()
    // The count of 4 matches the blocks indexed 0 to 3 below, and the skip flag is read here
    // before the effect on the next line clears it.
    val anim = rememberRegisterStepAnimation(4, vm.skipEntryAnimation)
    // Keyed on Unit, so this runs once when the step enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }

    // The inner body takes weight 1f, so it fills the height left in this full-size column and
    // scrolls when its content is taller.
    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        // ── Body ──
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 30.dp)
            .verticalScroll(rememberScrollState())
        ) {
            // b0: Large title (2-line)
            RegisterAnimatedBlock(anim, 0, content = {
                Text("2021年以后开始工作，", fontSize = AppTypography.size22, fontWeight = FontWeight.Bold, color = AppColor.textPrimary, lineHeight = 30.sp)
                Text("只用填写2021年以后的经历。", fontSize = AppTypography.size22, fontWeight = FontWeight.Bold, color = AppColor.textPrimary, lineHeight = 30.sp)
            })

            // b1: Subtitle
            RegisterAnimatedBlock(anim, 1, content = {
                Text("更早的经历方便你随时补充", fontSize = AppTypography.size14, color = AppColor.placeholder, fontWeight = FontWeight.W500, lineHeight = (AppTypography.size14.value * 1.6).sp, modifier = Modifier.padding(top = 8.dp))
            })

            // b2: Approx work years
            RegisterAnimatedBlock(anim, 2, content = {
                Text(approxWorkYears(state.workStartYear, state.workStartMonth), fontSize = AppTypography.size14, color = AppColor.placeholder, modifier = Modifier.padding(top = 12.dp))
            })

            // b3: Year/Month wheels, equal width each; years run newest first over the last 45 years.
            RegisterAnimatedBlock(anim, 3, content = {
                val years = (currentYear - 45..currentYear).toList().reversed()
                val months = (1..12).toList()
                Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    // The range is inclusive at both ends, so with a current year Y the wheel
                    // lists Y down to Y minus 45, which is 46 entries.
                    WorkRegisterWheelColumn(selected = state.workStartYear, values = years, suffix = "年", modifier = Modifier.weight(1f)) {
                        // Only the year is replaced in the copy, so the chosen month is kept.
                        vm.update { s -> s.copy(workStartYear = it) }
                    }
                    WorkRegisterWheelColumn(selected = state.workStartMonth, values = months, suffix = "月", modifier = Modifier.weight(1f)) {
                        // Months are the plain numbers 1 to 12, stored as chosen.
                        vm.update { s -> s.copy(workStartMonth = it) }
                    }
                }
            })
        }

    }
}
