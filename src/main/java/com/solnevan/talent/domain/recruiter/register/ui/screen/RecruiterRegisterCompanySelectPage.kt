package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

/**
 * Inner content for the company selection page.
 * Receives the shared ViewModel; the second callback is not used here.
 */
val CompanySelectPageContent: @Composable (RecruiterRegisterViewModel, () -> Unit) -> Unit =
    { registerVm, _ ->
        CompanySelectStep(
            vm = registerVm
        )
    }
