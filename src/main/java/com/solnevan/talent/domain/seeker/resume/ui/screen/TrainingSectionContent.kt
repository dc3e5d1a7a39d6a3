/*
 * Renders the training section of the resume home through TrainingCard, passing it the trainings
 * along with handlers for adding and opening entries.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.TrainingCard

internal class TrainingSectionContent(private val home: ResumeHome) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // A null trainings list is replaced by an empty list, so TrainingCard always receives a
        // non-null list.
        val trainings = home.trainings ?: emptyList()
        val onAddClick: () -> Unit = {}
        val onTrainingClick: (ResumeTraining) -> Unit = {}
        TrainingCard(
            trainings,
            onAddClick,
            onTrainingClick,
        )
    }
}
