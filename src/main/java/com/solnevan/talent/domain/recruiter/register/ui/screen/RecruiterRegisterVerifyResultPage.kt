/*
 * Shows the verification-result stage of recruiter registration by placing VerifyResultStep inside
 * the shared registration scaffold.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * onDone serves as both the scaffold's finish callback and the step's home action; onPublishJob
 * reaches only the step content.
 */
@Composable
fun RecruiterRegisterVerifyResultPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onPublishJob: () -> Unit
) {
    val step = RegisterStep.VERIFY_RESULT
    // The step content gets its view model as registerVm, the value the scaffold passes into this
    // lambda.
    RecruiterRegisterPageScaffold(
        step = step,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { registerVm, onShowExitActions ->
        VerifyResultStep(
            vm = registerVm,
            onHome = onDone,
            onPublishJob = onPublishJob,
            onSwitchIdentity = onSwitchIdentity
        )
    }
}
