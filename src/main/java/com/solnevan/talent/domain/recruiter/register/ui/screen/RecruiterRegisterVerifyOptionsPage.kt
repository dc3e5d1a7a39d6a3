package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/** Verification options page of the recruiter registration flow. */
@Composable
fun RecruiterRegisterVerifyOptionsPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onMore: (() -> Unit)? = null,
) {
    // The step is fixed to VERIFY_OPTIONS here. The scaffold supplies the view model and the
    // exit-actions trigger that VerifyOptionsStep uses.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.VERIFY_OPTIONS,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        onMore = onMore,
    ) { vm, onShowExitActions ->
        VerifyOptionsStep(vm, onShowExitActions)
    }
}
