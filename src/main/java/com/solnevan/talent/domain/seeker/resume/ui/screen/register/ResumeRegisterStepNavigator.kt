/*
 * Works out which step a back tap should return to and applies it to the shared state flow.
 * previousStep mirrors the forward order that the actions and educationNextStep follow. goBackTo
 * loads any data the target step needs and turns off the entry animation through the callback. It
 * then writes the new step and clears search input for the two education search steps.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Step navigation helpers: computes the previous step and resets the form
 * to a target earlier step when the user taps back.
 */
internal class ResumeRegisterStepNavigator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val loader: ResumeRegisterLoader,
    private val setSkipEntryAnimation: (Boolean) -> Unit,
) {

    fun previousStep(): RegisterStep? {
        val s = state.value
        return when (s.step) {
            // Null means there is no earlier step to go back to.
            RegisterStep.Basic -> null
            RegisterStep.Identity -> RegisterStep.Basic
            RegisterStep.WorkStart -> RegisterStep.Identity
            RegisterStep.Job -> RegisterStep.WorkStart
            RegisterStep.Company -> RegisterStep.Job
            RegisterStep.WorkTime -> RegisterStep.Company
            RegisterStep.Skills -> RegisterStep.WorkTime
            RegisterStep.WorkContent -> RegisterStep.Skills
            // Students reach EduDegree straight from Identity, so back returns there. Everyone
            // else reached it through the work-experience steps.
            RegisterStep.EduDegree -> if (s.identityType == "student") {
                RegisterStep.Identity
            } else {
                RegisterStep.WorkContent
            }
            RegisterStep.EduSchool -> RegisterStep.EduDegree
            RegisterStep.EduMajor -> RegisterStep.EduSchool
            RegisterStep.EduTime -> RegisterStep.EduMajor
            RegisterStep.Intention -> {
                // Matches educationNextStep: levels that skip the detail steps go back straight to
                // EduDegree, and the rest go back to EduTime.
                if (shouldSkipEducationDetail(s.educationId)) {
                    RegisterStep.EduDegree
                } else {
                    RegisterStep.EduTime
                }
            }
            RegisterStep.Salary -> RegisterStep.Intention
            RegisterStep.Advantage -> RegisterStep.Salary
            RegisterStep.Avatar -> RegisterStep.Advantage
        }
    }

    /** Reset fields when going back to a prior step. */
    suspend fun goBackTo(previous: RegisterStep) {
        if (previous == RegisterStep.EduDegree) {
            loader.ensureEducationLevels()
        }
        setSkipEntryAnimation(true)
        state.update {
            when (previous) {
                // Going back to the school step clears both the school and the major text and
                // results. Going back to the major step clears only the major text and results.
                RegisterStep.EduSchool -> it.copy(
                    step = previous,
                    schoolName = "",
                    schoolResults = emptyList(),
                    majorName = "",
                    majorResults = emptyList(),
                )
                RegisterStep.EduMajor -> it.copy(
                    step = previous,
                    majorName = "",
                    majorResults = emptyList(),
                )
                else -> it.copy(step = previous)
            }
        }
    }
}
