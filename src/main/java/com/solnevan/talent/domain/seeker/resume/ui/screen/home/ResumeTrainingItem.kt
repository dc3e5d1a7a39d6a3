/*
 * Renders the training card of the resume home list from ResumeUiState. A missing home section
 * becomes an empty list, so TrainingCard always gets a non-null list. The wrapper builds a fresh
 * ResumeTrainingItem per call and invokes it in the caller's LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * 培训经历模块 Item
 */
internal class ResumeTrainingItem(
    private val onTrainingClick: (ResumeTraining?) -> Unit,
    private val state: State<ResumeUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val screenState = state.value
        val trainings = screenState.home?.trainings ?: emptyList()
        // Null from onAdd versus the tapped ResumeTraining tells the caller which action happened.
        TrainingCard(
            trainings = trainings,
            onAdd = { onTrainingClick(null) },
            onItemClick = { onTrainingClick(it) }
        )
    }
}

@Composable
internal fun LazyItemScope.ResumeHomeTrainingItem(onTrainingClick: (ResumeTraining?) -> Unit, state: State<ResumeUiState>) =
    with(ResumeTrainingItem(onTrainingClick, state)) { invoke() }
