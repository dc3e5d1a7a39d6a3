package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import androidx.compose.runtime.LaunchedEffect
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the colleague assistance page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val ColleagueAssistPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        ColleagueAssistStep(vm = registerVm)
    }

@Composable
fun RecruiterRegisterColleagueAssistPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
) {
    // Person verification has to happen first: redirect there instead of showing this step
    if (viewModel.flow.registrationReady && viewModel.needsPersonVerifyBefore(3)) {
        // Keyed on Unit, so the redirect fires once while this branch stays composed, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.preparePersonVerifyRedirect(3)
            // Switch steps only after the redirect is prepared.
            onStepChange(RegisterStep.PERSON_IDENTITY)
        }
        // Returning skips the scaffold, so this step never draws during the redirect.
        return
    }
    RecruiterRegisterPageScaffold(
        step = RegisterStep.COLLEAGUE_ASSIST,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
    ) { vm, _ ->
        ColleagueAssistStep(vm)
    }
}
