/*
 * Runs the intention, salary and advantage steps of registration against a shared state flow. Each
 * next call first checks the current state; on the first failed check it toasts and returns with
 * nothing changed. Otherwise it saves through the submitter and then advances state.step along
 * Intention → Salary → Advantage → Avatar. nextSalary sends the intentionIds that nextIntention
 * stored. Submitter exceptions are not caught here, so a failed save leaves the step unchanged and
 * propagates to the caller.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResumeRegisterIntentionCoordinator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val submitter: ResumeRegisterSubmitter,
    private val loader: ResumeRegisterLoader,
    private val toast: (String) -> Unit
) {
    suspend fun nextIntention() {
        val current = state.value
        if (current.intentionCityId <= 0) {
            toast("请选择工作城市")
            return
        }
        if (current.intentionJobIds.isEmpty()) {
            toast("请选择期望职位")
            return
        }
        // Only one city is sent, since both the primary and the list fields carry intentionCityId.
        // existing_ids passes the current record ids, and the ids returned replace intentionIds.
        val ids = submitter.saveIntentionBatch(
            mapOf(
                "job_category_ids" to current.intentionJobIds.joinToString(","),
                "job_category_names" to current.intentionJobNames.joinToString(","),
                "primary_city_id" to current.intentionCityId,
                "primary_city_name" to current.intentionCityName,
                "city_ids" to current.intentionCityId.toString(),
                "city_names" to current.intentionCityName,
                "existing_ids" to current.intentionIds.joinToString(",")
            )
        )
        state.update { it.copy(step = RegisterStep.Salary, intentionIds = ids) }
    }

    suspend fun nextSalary() {
        val current = state.value
        // The wage is applied to every id collected by nextIntention. If intentionIds is empty, an
        // empty ids string is sent.
        submitter.saveIntentionWageBatch(
            mapOf("ids" to current.intentionIds.joinToString(","), "salary_min" to current.salaryMin, "salary_max" to current.salaryMax)
        )
        loader.refreshMedia()
        state.update { it.copy(step = RegisterStep.Advantage) }
    }

    suspend fun nextAdvantage() {
        val text = state.value.intro.trim()
        if (text.isEmpty()) {
            toast("输入内容，不能为空")
            return
        }
        // Length is counted on the trimmed text, so 5 to 200 characters inclusive pass. The
        // trimmed text is what gets saved and written back.
        if (text.length < 5) {
            toast("内容不能小于5个字")
            return
        }
        if (text.length > 200) {
            toast("内容不能大于200字")
            return
        }
        submitter.saveIntro(text)
        // Avatar options and the media list are loaded before the step switches to Avatar.
        loader.ensureAvatarOptions()
        state.update { it.copy(intro = text, step = RegisterStep.Avatar) }
    }
}
