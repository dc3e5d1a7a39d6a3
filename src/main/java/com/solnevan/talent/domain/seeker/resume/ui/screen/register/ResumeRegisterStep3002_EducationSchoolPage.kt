package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// ─────────────────────────────────────────────────────────────────────────────
// 3-2 学校名 简历注册页面
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun ResumeRegisterEduSchoolPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit
) {
    // Confirm trims the typed keyword, ignores a blank one, and passes only the name. Picking a
    // suggestion passes the schoolId of the first result with that name (newlines removed), or 0 when none
    // matches. The settle callback is remembered per viewModel, so recompositions keep one
    // instance.
    ResumeRegisterPageScaffold(
        step = RegisterStep.EduSchool,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { state ->
            // 使用输入的关键词确认（去除首尾空白后为空则忽略）
            val kw = state.schoolKeyword.trim().ifEmpty { null }
            if (kw != null) viewModel.selectSchool(kw)
        }
    ) { state ->
        SearchTextStep(
            title              = "你毕业于",
            placeholder               = "输入毕业学校名称",
            keyword            = state.schoolKeyword,
            results        = state.schoolResults.map { it.schoolName },
            subtitle       = null,
            onKeyword           = viewModel::searchSchool,
            onSelect           = { item ->
                // 未匹配到搜索结果时学校 ID 传 0
                val raw = state.schoolResults.find { r -> r.schoolName.replace("\n", "") == item }
                viewModel.selectSchool(item, raw?.schoolId ?: 0)
            },
            animateEntry   = viewModel.skipEntryAnimation,
            onAnimationDone = remember(viewModel) { { viewModel.skipEntryAnimation = false } }
        )
    }
}
