package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import androidx.compose.runtime.LaunchedEffect
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the employment certificate page.
 * Receives the shared ViewModel and the callback that shows the exit actions.
 */
val EmploymentCertPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, onShowExitActions ->
        EmploymentCertStep(
            vm = registerVm,
            onShowExitActions = onShowExitActions
        )
    }

@Composable
fun RecruiterRegisterEmploymentCertPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    // Person identity must be verified first; redirect there instead of rendering this page
    if (viewModel.flow.registrationReady && viewModel.needsPersonVerifyBefore(2)) {
        // Keyed on Unit, so the redirect runs once while this branch stays in composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            // Prepare the redirect before changing step, so the identity page sees the prepared
            // state when it is shown.
            viewModel.preparePersonVerifyRedirect(2)
            onStepChange(RegisterStep.PERSON_IDENTITY)
        }
        // Return without drawing the scaffold, so this form is never shown while the redirect is
        // pending.
        return
    }
    RecruiterRegisterPageScaffold(
        step = RegisterStep.EMPLOYMENT_CERT,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { pageViewModel, onShowExitActions ->
        EmploymentCertStep(vm = pageViewModel, onShowExitActions = onShowExitActions)
    }
}
