/*
 * Edits the company introduction stored on the shared registration view model. It opens with the
 * current value and writes the text back on save.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.components.CompanyIntroEditContent

@Composable
fun RecruiterCompanyIntroEditScreen(
    viewModel: RecruiterRegisterViewModel,
    onBack: () -> Unit,
) {
    val original = viewModel.companyBasic.companyIntroduction
    // On save the field is set before saveCompanyBasicDraft runs, so the saved draft includes the
    // new text.
    CompanyIntroEditContent(
        initialText = original,
        onBack = onBack,
        onSave = { text ->
            viewModel.companyBasic.companyIntroduction = text
            viewModel.saveCompanyBasicDraft()
            onBack()
        },
    )
}
