package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * 我的优势模块 Item
 */
internal class ResumeSpecialtyItem(
    private val onSpecialtyClick: () -> Unit,
    private val state: State<ResumeUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val screenState = state.value
        // 优先显示自我介绍，其次专业特长，都没有时显示提示文案
        val specialty = screenState.home?.basic?.selfIntroduction?.takeIf { it.isNotBlank() }
            ?: screenState.home?.basic?.specialty?.takeIf { it.isNotBlank() }
            ?: """概括你的职场经历、个人优势；让招聘者看到你的优点"""
        // This is true only when both fields are null or blank. The fallback chain above skips
        // null or blank values in the same way.
        val isEmpty =
            screenState.home?.basic?.selfIntroduction.isNullOrBlank() &&
                    screenState.home?.basic?.specialty.isNullOrBlank()
        SimpleEditCard(
            title = "我的优势",
            content = specialty,
            isPlaceholder = isEmpty,
            action = "edit",
            onClick = onSpecialtyClick
        )
    }
}

@Composable
internal fun LazyItemScope.ResumeHomeSpecialtyItem(onSpecialtyClick: () -> Unit, state: State<ResumeUiState>) =
    with(ResumeSpecialtyItem(onSpecialtyClick, state)) { invoke() }
