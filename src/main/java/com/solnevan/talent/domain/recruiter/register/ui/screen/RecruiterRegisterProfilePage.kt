package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Inner content for the final profile page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val ProfilePageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        ProfileStep(vm = registerVm)
    }

@Composable
fun RecruiterRegisterProfilePage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
) {
    // Next stays disabled until a non-blank real name is entered and the chosen identity is one of
    // the current job title options, so an empty option list or an identity missing from the list
    // blocks submitProfile.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.PROFILE,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        bottomButtonEnabled = viewModel.profile.profileRealName.isNotBlank() && viewModel.data.jobTitleOptions.contains(viewModel.profile.profileIdentity),
        bottomButtonText = "下一步",
        onBottomButtonClick = viewModel::submitProfile,
    ) { vm, _ ->
        // The scaffold passes the view model back in, so this content captures nothing.
        ProfileStep(vm = vm)
    }
}
