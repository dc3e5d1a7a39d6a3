package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The chosen school name is shown as the selected chip on this step.
 */
@Composable
fun ResumeRegisterEduMajorPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit
) {
    // A whitespace-only keyword is ignored on confirm. Otherwise the trimmed text goes to
    // selectMajor, the same call a picked suggestion uses.
    ResumeRegisterPageScaffold(
        step = RegisterStep.EduMajor,
        viewModel = viewModel,
        onBack = onBack,
        onConfirm = { state ->
            val kw = state.majorKeyword.trim().ifEmpty { null }
            if (kw != null) viewModel.selectMajor(kw)
        }
    ) { state ->
        SearchTextStep(
            title              = "你的专业是",
            hint               = "输入专业名称",
            keyword            = state.majorKeyword,
            suggestions        = state.majorResults,
            selectedChip       = state.schoolName,
            onSearch           = viewModel::searchMajor,
            onSelect           = viewModel::selectMajor,
            animateInContent   = viewModel.skipEntryAnimation,
            onEntryContentSettled = remember(viewModel) { { viewModel.skipEntryAnimation = false } }
        )
    }
}
