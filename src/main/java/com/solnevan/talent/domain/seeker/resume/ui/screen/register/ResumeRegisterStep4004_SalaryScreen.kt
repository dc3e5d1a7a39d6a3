/*
 * Renders the fifth resume-registration step, where the seeker picks a desired annual salary
 * range. Entry animation state comes from rememberRegisterStepAnimation with index 4 and the view
 * model's skip flag, and the title, badge, subtitle and range control appear as staggered blocks 0
 * to 3. Range changes go back through vm.update, and the updated state feeds the control on the
 * next composition.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.salary.ui.component.CommonRegisterSalaryRangeControl
import com.solnevan.talent.ui.theme.AppColor

// ─────────────────────────────────────────────────────────────
// STEP 5 : 희망급여
// ─────────────────────────────────────────────────────────────
@Composable
fun SalaryStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    val anim = rememberRegisterStepAnimation(4, vm.skipEntryAnimation)
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }

    Column(
        Modifier.fillMaxSize().background(AppColor.bgCard)
    ) {
        // weight(1f) gives this scrolling column the remaining height of the outer column.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp)
                .padding(bottom = 20.dp)
        ) {
            RegisterAnimatedBlock(anim, 0) {
                RegisterTitle("희망 근무조건을 알려주세요.", "희망 연봉 범위 중\n")
            }
            RegisterAnimatedBlock(anim, 1) {
                RegisterStepBadge("STEP 5")
            }
            RegisterAnimatedBlock(anim, 2) {
                // Plain strings and text-to-color pairs are mixed, so the two amounts show in
                // blue600.
                RegisterSubtitle(listOf("희망 연봉을 설정해 주세요.\n최대 실수령액이 아닌 연봉이에요.\n(최하 ", "2,000만 원" to AppColor.blue600, " ~ 최대 ", "1억 5,000만 원" to AppColor.blue600, ")로 선택 가능해요."))
            }
            RegisterAnimatedBlock(anim, 3) {
                // Both ends arrive together and are written in one copy, so salaryMin and
                // salaryMax change in the same update.
                CommonRegisterSalaryRangeControl(
                    min = state.salaryMin,
                    max = state.salaryMax,
                    modifier = Modifier.padding(top = 12.dp),
                ) { min, max -> vm.update { s -> s.copy(salaryMin = min, salaryMax = max) } }
            }
        }
    }
}
