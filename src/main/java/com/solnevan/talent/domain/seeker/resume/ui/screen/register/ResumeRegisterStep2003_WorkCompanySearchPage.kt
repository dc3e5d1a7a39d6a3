/*
 * Shows the company step of resume registration in the shared scaffold; the bottom button turns
 * the trimmed search keyword into the chosen company.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun ResumeRegisterCompanyPage(viewModel: ResumeRegisterViewModel, onBack: () -> Unit) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.Company,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = remember(viewModel) {
            { state ->
                // The typed keyword becomes the company when it isn't blank
                val kw = state.companyKeyword.trim().takeIf { it.isNotEmpty() }
                // A keyword of only spaces trims to empty and does nothing, while "  abc " is
                // passed as "abc".
                if (kw != null) viewModel.selectCompany(kw, 0)
            }
        },
        content = { state -> CompanyStepAligned(state, viewModel) },
    )
}
