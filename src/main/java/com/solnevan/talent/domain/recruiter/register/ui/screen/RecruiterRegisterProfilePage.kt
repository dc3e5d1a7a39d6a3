package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

/**
 * Inner content for the final profile page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val ProfilePageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        ProfileStep(vm = registerVm)
    }
