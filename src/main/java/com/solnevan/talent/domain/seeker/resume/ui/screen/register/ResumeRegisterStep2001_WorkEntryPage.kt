/*
 * Renders the work-start step inside the shared scaffold; its bottom button calls nextWorkStart,
 * and it takes no city result or media picker.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterWorkStartPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit
) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.WorkStart,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextWorkStart() }
    ) { state ->
        WorkStartStep(state, viewModel)
    }
}
