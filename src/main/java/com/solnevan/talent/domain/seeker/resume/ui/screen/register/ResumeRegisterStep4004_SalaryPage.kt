/*
 * Shows the salary step of resume registration in the shared page scaffold, rendering SalaryStep
 * and calling viewModel.nextSalary() from the bottom button.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterSalaryPage(viewModel: ResumeRegisterViewModel, onBack: () -> Unit) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.Salary,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextSalary() },
    ) { state ->
        SalaryStep(state, viewModel)
    }
}
