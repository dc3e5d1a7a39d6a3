/*
 * Shows the work-time step of resume registration in the shared scaffold; the bottom button calls
 * nextWorkTime.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun ResumeRegisterWorkTimePage(viewModel: ResumeRegisterViewModel, onBack: () -> Unit) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.WorkTime,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = remember(viewModel) { { viewModel.nextWorkTime() } },
        content = { state -> WorkTimeStep(state, viewModel) },
    )
}
