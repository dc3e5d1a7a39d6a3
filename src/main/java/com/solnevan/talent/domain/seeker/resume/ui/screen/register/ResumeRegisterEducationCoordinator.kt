/*
 * Runs the education steps of resume registration. Each handler saves the education fields through
 * saveEducation, then writes the next RegisterStep and the returned record id into the shared
 * MutableStateFlow. Choosing a degree, school or major also clears that picker's search keyword
 * and results. When the next step is Intention, job categories are ensured before the step
 * changes, so they are loaded first. Each save sends the eduId currently in state, so later saves
 * pass the id that earlier saves returned.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.domain.common.model.DictItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResumeRegisterEducationCoordinator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val submitter: ResumeRegisterSubmitter,
    private val loader: ResumeRegisterLoader,
    private val toast: (String) -> Unit
) {
    /**
     * The payload takes the degree id and name from item, since state does not hold them until the
     * update below. Dates are sent as 0 here.
     */
    suspend fun selectEducation(item: DictItem) {
        // Degrees without school details drop school and major
        val shouldSkip = shouldSkipEducationDetail(item.id)
        val result = saveEducation(mapOf(
            "education_id" to item.id,
            "education_cn" to item.itemName,
            "school_name" to (if (shouldSkip) "" else state.value.schoolName),
            "major" to (if (shouldSkip) "" else state.value.majorName),
            "start_date" to 0,
            "end_date" to 0
        ))
        val nextStep = educationNextStep(item.id)
        // The saved result arrives before the category load, so a slow load delays the step
        // change.
        if (nextStep == RegisterStep.Intention) loader.ensureIntentionJobCategories()
        // A null save result keeps the previous eduId, so a failed save does not clear an id that
        // is already known.
        state.update {
            it.copy(
                step = nextStep,
                educationId = item.id,
                educationName = item.itemName,
                eduId = result ?: it.eduId,
                schoolKeyword = "",
                schoolResults = emptyList(),
                schoolName = if (shouldSkip) "" else it.schoolName,
                majorKeyword = "",
                majorResults = emptyList(),
                majorName = if (shouldSkip) "" else it.majorName
            )
        }
    }

    /**
     * Re-saves the degree that is already in state. An educationId of 0 or below counts as no
     * choice: it shows a toast and returns without saving.
     */
    suspend fun nextEducationDegree() {
        val current = state.value
        if (current.educationId <= 0) {
            toast("请选择学历")
            return
        }
        val shouldSkip = shouldSkipEducationDetail(current.educationId)
        val result = saveEducation(mapOf(
            "education_id" to current.educationId,
            "education_cn" to current.educationName,
            "school_name" to (if (shouldSkip) "" else current.schoolName),
            "major" to (if (shouldSkip) "" else current.majorName),
            "start_date" to 0,
            "end_date" to 0
        ))
        val nextStep = educationNextStep(current.educationId)
        if (nextStep == RegisterStep.Intention) loader.ensureIntentionJobCategories()
        state.update {
            it.copy(
                eduId = result ?: it.eduId,
                schoolKeyword = "",
                schoolResults = emptyList(),
                schoolName = if (shouldSkip) "" else it.schoolName,
                majorKeyword = "",
                majorResults = emptyList(),
                majorName = if (shouldSkip) "" else it.majorName,
                step = nextStep
            )
        }
    }

    suspend fun selectSchool(name: String, schoolId: Int = 0) {
        // schoolId is written first because educationPayload is built from state.value read right
        // after this update.
        state.update { it.copy(schoolId = schoolId) }
        val result = saveEducation(educationPayload(s = state.value, school = name))
        state.update {
            it.copy(
                step = RegisterStep.EduMajor,
                eduId = result ?: it.eduId,
                schoolKeyword = "",
                schoolResults = emptyList(),
                schoolName = name,
                majorKeyword = "",
                majorResults = emptyList()
            )
        }
    }

    /**
     * The school name and the time fields stay as they are. Only the major changes and the step
     * moves on to EduTime.
     */
    suspend fun selectMajor(name: String) {
        val result = saveEducation(educationPayload(s = state.value, major = name))
        state.update {
            it.copy(
                step = RegisterStep.EduTime,
                eduId = result ?: it.eduId,
                majorKeyword = "",
                majorResults = emptyList(),
                majorName = name
            )
        }
    }

    suspend fun nextEduTime() {
        val current = state.value
        // Equal years pass this check. For example, 2018 to 2018 is saved, while 2019 to 2018 only
        // shows a toast.
        if (current.eduEndYear < current.eduStartYear) {
            toast("毕业年份不能早于入学年份")
            return
        }
        val result = saveEducation(educationPayload(s = current, start = yearTs(current.eduStartYear), end = eduEndYearTs(current.eduEndYear)))
        // This step always goes on to Intention, so the categories are loaded without checking a
        // next step.
        loader.ensureIntentionJobCategories()
        state.update { it.copy(step = RegisterStep.Intention, eduId = result ?: it.eduId, eduTimeSaved = true) }
    }

    /**
     * state.value.eduId is read at each call, so it reflects any update made before this call.
     */
    private suspend fun saveEducation(payload: Map<String, Any?>): Int? = submitter.saveEducation(state.value.eduId, payload)
}
