package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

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
