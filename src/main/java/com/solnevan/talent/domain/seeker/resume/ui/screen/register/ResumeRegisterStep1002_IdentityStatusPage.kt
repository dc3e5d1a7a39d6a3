/*
 * Renders the identity step of registration: it applies any picked live city to the view model,
 * then shows IdentityStep in the shared scaffold, whose bottom button calls nextIdentity.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterIdentityPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    onPickLiveCity: () -> Unit,
    liveProvince: String,
    liveCity: String,
    liveDistrict: String,
    onLiveCityConsumed: () -> Unit
) {
    // Unlike on the basic page, these three values arrive here as non-null strings.
    ResumeRegisterLiveCityResultEffect(
        viewModel,
        liveProvince,
        liveCity,
        liveDistrict,
        onLiveCityConsumed
    )
    ResumeRegisterPageScaffold(
        step = RegisterStep.Identity,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextIdentity() }
    ) { state ->
        IdentityStep(state, viewModel, onPickLiveCity)
    }
}
