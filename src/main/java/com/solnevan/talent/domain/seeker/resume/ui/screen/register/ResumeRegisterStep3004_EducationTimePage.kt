/*
 * Shows the education-time step of resume registration in the shared page scaffold, rendering
 * EduTimeStep and calling viewModel.nextEduTime() from the bottom button.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterEduTimePage(viewModel: ResumeRegisterViewModel, onBack: () -> Unit) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.EduTime,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextEduTime() },
    ) { state ->
        EduTimeStep(state, viewModel)
    }
}
