/*
 * Renders the identity step of recruiter registration by placing the identity content inside the
 * shared registration scaffold, passing this page's navigation callbacks through unchanged.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

@Composable
fun RecruiterRegisterIdentityPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onDeferredPublishJob: () -> Unit = {}
) {
    // The scaffold hands back the view model and an exit-actions trigger for the content; the
    // deferred job-publish callback goes only to the content and defaults to a no-op.
    RecruiterRegisterPageScaffold(
        step = RegisterStep.IDENTITY,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { registerVm, onShowExitActions ->
        IdentityStep(
            vm = registerVm,
            onShowExitActions = onShowExitActions,
            onDeferredTipsDismiss = onDeferredPublishJob
        )
    }
}
