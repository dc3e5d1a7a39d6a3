package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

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
