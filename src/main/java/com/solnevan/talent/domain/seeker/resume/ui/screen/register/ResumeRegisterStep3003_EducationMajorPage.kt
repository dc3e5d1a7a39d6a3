/*
 * Renders the major step of resume registration. Typing goes to searchMajor, and the results show
 * as choices under the school name. Picking a result or confirming the trimmed, non-blank keyword
 * both end in selectMajor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun ResumeRegisterEduMajorPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit
) {
    // The results are used as they are, and a selection passes only the name, with no ID lookup as
    // the school step does.
    ResumeRegisterPageScaffold(
        step = RegisterStep.EduMajor,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { state ->
            val kw = state.majorKeyword.trim().ifEmpty { null }
            if (kw != null) viewModel.selectMajor(kw)
        }
    ) { state ->
        SearchTextStep(
            title              = "你的专业是",
            placeholder               = "输入专业名称",
            keyword            = state.majorKeyword,
            results        = state.majorResults,
            subtitle       = state.schoolName,
            onKeyword           = viewModel::searchMajor,
            onSelect           = viewModel::selectMajor,
            animateEntry   = viewModel.skipEntryAnimation,
            onAnimationDone = remember(viewModel) { { viewModel.skipEntryAnimation = false } }
        )
    }
}
