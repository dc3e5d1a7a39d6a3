/*
 * Shows the skills step of resume registration in the shared scaffold; the bottom button calls
 * nextSkills.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun ResumeRegisterSkillsPage(viewModel: ResumeRegisterViewModel, onBack: () -> Unit) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.Skills,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = remember(viewModel) { { viewModel.nextSkills() } },
        content = { state -> SkillsStep(state, viewModel) },
    )
}
