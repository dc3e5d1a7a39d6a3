/*
 * Shows the highest-education step of resume registration. The step draws a progress header, two
 * intro texts and a flowing row of chips, one per entry in state.educationLevels. Tapping a chip
 * writes that level's id and raw name into the view model through vm.update. The recomposed state
 * then marks exactly the chips whose id matches state.educationId. The three content blocks share
 * one entry animation, which runs or is skipped according to vm.skipEntryAnimation.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment

/**
 * Holds a composable lambda that draws the education-status icon at 33dp with 30dp of top padding.
 */
private val ResumeRegisterStep3001_EducationDegreeScreen = @Composable {
    AppAssetIcon(
        resId = R.drawable.legacy_ic_b_register_edu_status,
        modifier = Modifier
            .padding(top = 30.dp)
            .size(33.dp),
    )
}

private val ResumeRegisterStep3001_EducationDegreeScreen_1 = @Composable {
    Text(text = "最高学历", modifier = Modifier.padding(top = 20.dp), color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, lineHeight = 30.sp)
}

/**
 * ② 최종학력 선택 단계
 */
@Composable
fun EduDegreeStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // The 3 equals the number of RegisterAnimatedBlock indexes used below, 0 through 2.
    val animation = rememberRegisterStepAnimation(3, vm.skipEntryAnimation)
    // Keyed on Unit, this runs once on first composition and clears the flag, so any later read of
    // it sees false.
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }
    Column(Modifier.fillMaxSize().background(AppColor.bgCard), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Column(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 프로그레스 헤더
            RegisterStepProgressHeader(currentStep = 1)

            // 인사 + 설명
            RegisterAnimatedBlock(animation, 0) {
                ResumeEduDegreeIntroHeader(Modifier.padding(bottom = SPx8))
            }
            RegisterAnimatedBlock(animation, 1) {
                ResumeEduDegreeBulletCaption(Modifier.padding(bottom = SPx8))
            }

            // 칩 목록
            RegisterAnimatedBlock(animation, 2) {
                androidx.compose.foundation.layout.FlowRow(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // A chip is selected only when its id equals state.educationId, so with no
                    // matching id no chip is selected.
                    state.educationLevels.forEach { level ->
                        val label = educationDisplayName(level.itemName)
                        EducationChoiceChip(
                            text = label,
                            selected = state.educationId == level.id
                        ) {
                            // The raw itemName is stored, not the display label, so "学历不限" shows
                            // as "初中及以下" but is saved as "学历不限".
                            vm.update { x -> x.copy(educationId = level.id, educationName = level.itemName) }
                        }
                    }
                }
            }
        }
    }
}
