package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the person identity (ID card) page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val PersonIdentityPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        PersonIdentityStep(vm = registerVm)
    }

/*
 * Renders the person-identity step of recruiter registration by placing a scan card in the shared
 * scaffold, with navigation callbacks forwarded as given.
 */
@Composable
fun RecruiterRegisterPersonIdentityPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    // The card gets the scaffold's view model with isFreelancer fixed to true, and the
    // exit-actions trigger is ignored.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.PERSON_IDENTITY,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { registerVm, _ ->
        PersonIdentityStep(vm = registerVm)
    }
}
