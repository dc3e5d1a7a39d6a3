package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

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
        model = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        bottomEnabled = viewModel.profile.profileRealName.isNotBlank() && viewModel.data.jobTitleOptions.contains(viewModel.profile.profileIdentity),
        bottomText = "下一步",
        onBottomAction = viewModel::submitProfile,
    ) { vm, _ ->
        // The scaffold passes the view model back in, so this content captures nothing.
        RegisterProfileStep(
            realName = vm.profile.profileRealName,
            onRealNameChange = { vm.profile.profileRealName = it },
            identity = vm.profile.profileIdentity,
            identities = vm.data.jobTitleOptions,
            onIdentityChange = { vm.profile.profileIdentity = it },
        )
    }
}
