package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

/**
 * Inner content for the business license upload page.
 * Receives the shared ViewModel and the callback that shows the exit actions.
 */
val LicenseUploadPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, onShowExitActions ->
        LicenseUploadStep(
            vm = registerVm,
            onShowExitActions = onShowExitActions
        )
    }
