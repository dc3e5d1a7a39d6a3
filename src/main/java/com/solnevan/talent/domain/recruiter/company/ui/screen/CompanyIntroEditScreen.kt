/*
 * Shows the introduction editor filled with the profile held by the shared view model, saves the
 * edited text under the introduction key, then goes back.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.CompanyIntroEditContent

/**
 * 企业简介编辑页：保存后返回上一页
 */
@Composable
fun CompanyIntroEditScreen(
    onBack: () -> Unit,
    viewModel: CompanyInfoViewModel
) {
    // If there is no profile or no introduction, the editor starts with an empty string.
    val intro = viewModel.uiState
        .collectAsStateWithLifecycle()
        .value.info?.introduction.orEmpty()
    val onSave = remember(viewModel, onBack) {
        { text: String ->
            viewModel.saveField(mapOf("introduction" to text))
            // Back runs right after saveField returns.
            onBack()
        }
    }
    CompanyIntroEditContent(
        initialText = intro,
        onSave = onSave,
        onBack = onBack
    )
}
