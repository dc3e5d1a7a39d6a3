/*
 * Renders the education-degree step in the shared scaffold; its bottom action calls
 * nextEducationDegree, and EduDegreeStep draws the body from the scaffold's state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterEduDegreePage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.EduDegree,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextEducationDegree() },
    ) {
        EduDegreeStep(it, viewModel)
    }
}
