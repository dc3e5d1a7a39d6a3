package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the colleague confirmation page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val ColleagueConfirmPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        ColleagueConfirmStep(vm = registerVm)
    }

@Composable
fun RecruiterRegisterColleagueConfirmPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    // The scaffold gets this page's step and all navigation callbacks. The content uses only the
    // view model and ignores the second argument.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.COLLEAGUE_CONFIRM,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { vm, _ ->
        ColleagueConfirmStep(vm)
    }
}
