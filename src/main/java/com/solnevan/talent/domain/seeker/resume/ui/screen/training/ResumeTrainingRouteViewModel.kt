/*
 * Holds the latest result from each of four text pickers as Compose snapshot state, so composables
 * that read a result recompose when it changes. Each apply method replaces exactly one slot, and
 * the private setters mean only those methods can write.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnevan.talent.domain.seeker.resume.model.TrainingTextPickResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ResumeTrainingRouteViewModel @Inject constructor() : ViewModel() {

    /**
     * Stays null until applyOrganization runs; the other three slots follow the same pattern.
     */
    var organizationResult by mutableStateOf<TrainingTextPickResult?>(null)
        private set

    var courseResult by mutableStateOf<TrainingTextPickResult?>(null)
        private set

    var certificateResult by mutableStateOf<TrainingTextPickResult?>(null)
        private set

    var descriptionResult by mutableStateOf<TrainingTextPickResult?>(null)
        private set

    /**
     * Overwrites any earlier result, and nothing here resets a slot to null.
     */
    fun applyOrganization(result: TrainingTextPickResult) {
        organizationResult = result
    }

    fun applyCourse(result: TrainingTextPickResult) {
        courseResult = result
    }

    fun applyCertificate(result: TrainingTextPickResult) {
        certificateResult = result
    }

    fun applyDescription(result: TrainingTextPickResult) {
        descriptionResult = result
    }
}
