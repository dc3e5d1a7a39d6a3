/*
 * Renders the education card of the resume home list from ResumeUiState, sending both the add
 * action and entry taps to one callback. The wrapper builds a fresh ResumeEducationItem per call
 * and runs its invoke in the caller's LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * 教育经历模块 Item
 */
internal class ResumeEducationItem(
    private val onEducationClick: (ResumeEducation?) -> Unit,
    private val state: State<ResumeUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val screenState = state.value
        val educations = screenState.home?.educations ?: emptyList()
        // Add passes null and an entry tap passes that entry, so the caller tells the two apart by
        // nullity.
        EducationCard(
            educations = educations,
            onAdd = { onEducationClick(null) },
            onItemClick = { onEducationClick(it) }
        )
    }
}

@Composable
internal fun LazyItemScope.ResumeHomeEducationItem(onEducationClick: (ResumeEducation?) -> Unit, state: State<ResumeUiState>) =
    with(ResumeEducationItem(onEducationClick, state)) { invoke() }
