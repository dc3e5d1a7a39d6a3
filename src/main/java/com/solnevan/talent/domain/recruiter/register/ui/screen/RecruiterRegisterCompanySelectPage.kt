package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the company selection page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val CompanySelectPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        CompanySelectStep(
            vm = registerVm
        )
    }

/**
 * Next is enabled only when the query has a non-blank character, so whitespace-only input cannot
 * be submitted.
 */
@Composable
fun RecruiterRegisterCompanySelectPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    RecruiterRegisterPageScaffold(
        step = RegisterStep.COMPANY_SELECT,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        bottomButtonText = "下一步",
        bottomButtonEnabled = viewModel.companySelect.companyQuery.trim().isNotEmpty(),
        onBottomButtonClick = viewModel::submitCompanySelect
    ) { pageViewModel, _ ->
        CompanySelectStep(vm = pageViewModel)
    }
}
