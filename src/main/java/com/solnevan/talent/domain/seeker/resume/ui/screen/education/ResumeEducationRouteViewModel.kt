/*
 * Keeps the latest school and major picks as Compose state so the education route recomposes when
 * a picker hands back a result; only the apply methods can set them, and each call replaces the
 * previous pick.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResumeEducationRouteViewModel @Inject constructor() : ViewModel() {

    var schoolResult by mutableStateOf<EduTextSearchPickResult?>(null)
        private set
    var majorResult by mutableStateOf<EduTextSearchPickResult?>(null)
        private set

    fun applySchoolResult(result: EduTextSearchPickResult) {
        schoolResult = result
    }

    fun applyMajorResult(result: EduTextSearchPickResult) {
        majorResult = result
    }
}
