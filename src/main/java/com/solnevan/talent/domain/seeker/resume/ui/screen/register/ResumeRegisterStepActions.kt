/*
 * Validates the form held in the shared state flow, sends the fields through the submitter, and
 * only then moves to the next step, so a failed check shows a toast and leaves the step unchanged.
 * The identity step splits the flow: students go to EduDegree after the education levels are
 * loaded, and others go to WorkStart. WorkStart then loads the job categories before moving to
 * Job.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Save+advance actions for the inline-handled steps (basic info, identity and work start).
 * Each validates, persists via [ResumeRegisterSubmitter], and moves to the following step.
 * All state transitions go through the shared [MutableStateFlow] holding [RegisterUiState],
 * using the data class `copy(...)`.
 */
internal class ResumeRegisterStepActions(
    private val state: MutableStateFlow<RegisterUiState>,
    private val submitter: ResumeRegisterSubmitter,
    private val loader: ResumeRegisterLoader,
    private val toast: (String) -> Unit,
) {

    /**
     * Saves only the trimmed name and leaves the step unchanged.
     */
    suspend fun saveFullname() {
        val name = state.value.fullname.trim()
        if (name.isEmpty()) {
            toast("请输入姓名")
            return
        }
        submitter.updateBasic(mapOf("fullname" to name))
    }

    suspend fun nextBasic() {
        val s = state.value
        if (s.fullname.trim().isEmpty()) {
            toast("请输入姓名")
            return
        }
        if (s.gender == null) {
            toast("请选择性别")
            return
        }
        submitter.updateBasic(
            mapOf(
                "fullname" to s.fullname.trim(),
                "gender" to s.gender,
                "birthday" to "${s.birthYear}-${s.birthMonth.toString().padStart(2, '0')}-01",
            ),
        )
        state.update { it.copy(step = RegisterStep.Identity) }
    }

    suspend fun nextIdentity() {
        val s = state.value
        if (s.identityType == null) {
            toast("请选择你的身份")
            return
        }
        if (s.jobStatus == null) {
            toast("请选择求职状态")
            return
        }
        if (s.liveCityName.isBlank()) {
            toast("请选择现居地址")
            return
        }
        submitter.updateBasic(
            mapOf(
                "register_identity" to if (s.identityType == "student") 2 else 1,
                "city_id" to s.liveCityId,
                "city_name" to s.liveCityName,
                "province_id" to s.liveProvinceId,
                "job_status" to s.jobStatus,
                "job_status_cn" to jobStatusName(s.jobStatus),
            ),
        )
        if (s.identityType == "student") {
            // The levels are loaded before the step switches, so the degree step has its options
            // when it shows.
            loader.ensureEducationLevels()
            state.update { it.copy(step = RegisterStep.EduDegree) }
        } else {
            state.update { it.copy(step = RegisterStep.WorkStart) }
        }
    }

    /**
     * This step does no validation: the year and month in state are sent as they stand.
     */
    suspend fun nextWorkStart() {
        val s = state.value
        submitter.updateBasic(
            mapOf(
                "work_start_year" to s.workStartYear,
                "work_start_month" to s.workStartMonth,
            ),
        )
        // Prefetch the job category list before entering the Job step.
        loader.ensureWorkJobCategories()
        state.update { it.copy(step = RegisterStep.Job) }
    }
}
