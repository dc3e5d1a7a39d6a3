package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor

/**
 * ② 최종학력 선택 단계
 */
@Composable
fun EduDegreeStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // Reads skipEntryAnimation before the effect below resets it.
    val animation = rememberRegisterStepAnimation(3, vm.skipEntryAnimation)
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }
    Column(Modifier.fillMaxSize().background(AppColor.bgCard), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // weight(1f) gives this column the height left in the outer one.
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
                    // One chip per level, selected when its id equals state.educationId. An empty
                    // list shows no chips.
                    state.educationLevels.forEach { level ->
                        val label = educationDisplayName(level.itemName)
                        EducationChoiceChip(
                            text = label,
                            selected = state.educationId == level.id
                        ) {
                            // Stores the raw itemName, not the display label, next to the id.
                            vm.update { x -> x.copy(educationId = level.id, educationName = level.itemName) }
                        }
                    }
                }
            }
        }
    }
}
