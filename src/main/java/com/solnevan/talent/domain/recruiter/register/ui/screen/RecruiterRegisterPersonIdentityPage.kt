package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

/**
 * Inner content for the person identity (ID card) page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val PersonIdentityPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        PersonIdentityStep(vm = registerVm)
    }
