/*
 * Renders the work-experience card of the resume home list from ResumeUiState, forwarding add and
 * entry taps to onWorkClick. The wrapper builds a fresh ResumeWorkItem per call and invokes it in
 * the caller's LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * 工作经历模块 Item
 */
internal class ResumeWorkItem(
    private val onWorkClick: (ResumeWork?) -> Unit,
    private val state: State<ResumeUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Reading state.value during composition makes this item recompose whenever the UI state
        // changes.
        val screenState = state.value
        val workExperiences = screenState.home?.workExperiences ?: emptyList()
        WorkCard(
            works = workExperiences,
            onAdd = { onWorkClick(null) },
            onItemClick = { onWorkClick(it) }
        )
    }
}

@Composable
internal fun LazyItemScope.ResumeHomeWorkItem(onWorkClick: (ResumeWork?) -> Unit, state: State<ResumeUiState>) =
    with(ResumeWorkItem(onWorkClick, state)) { invoke() }
