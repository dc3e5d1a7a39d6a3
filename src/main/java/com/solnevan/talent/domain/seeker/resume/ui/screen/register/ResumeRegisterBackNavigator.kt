/*
 * Works out which registration step lies before the current one and resets search input when going
 * back. previousRegisterStep maps each step to its predecessor and gives null at Basic;
 * withBackStep then copies the state onto that step.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

fun RegisterUiState.previousRegisterStep(): RegisterStep? {
    return when (step) {
        RegisterStep.Basic -> null
        RegisterStep.Identity -> RegisterStep.Basic
        RegisterStep.WorkStart -> RegisterStep.Identity
        RegisterStep.Job -> RegisterStep.WorkStart
        RegisterStep.Company -> RegisterStep.Job
        RegisterStep.WorkTime -> RegisterStep.Company
        RegisterStep.Skills -> RegisterStep.WorkTime
        RegisterStep.WorkContent -> RegisterStep.Skills
        // For identityType "student", going back from EduDegree lands on Identity and passes over
        // the work steps; anyone else goes back to WorkContent.
        RegisterStep.EduDegree -> if (identityType == "student") RegisterStep.Identity else RegisterStep.WorkContent
        RegisterStep.EduSchool -> RegisterStep.EduDegree
        RegisterStep.EduMajor -> RegisterStep.EduSchool
        RegisterStep.EduTime -> RegisterStep.EduMajor
        // When shouldSkipEducationDetail(educationId) holds, going back from Intention lands on
        // EduDegree and passes over the school, major and time steps.
        RegisterStep.Intention -> if (shouldSkipEducationDetail(educationId)) RegisterStep.EduDegree else RegisterStep.EduTime
        RegisterStep.Salary -> RegisterStep.Intention
        RegisterStep.Advantage -> RegisterStep.Salary
        RegisterStep.Avatar -> RegisterStep.Advantage
    }
}

fun RegisterUiState.withBackStep(previous: RegisterStep): RegisterUiState {
    return when (previous) {
        // Going back to school search clears the school and major queries and results, so the
        // major step that follows also starts empty.
        RegisterStep.EduSchool -> copy(
            step = previous,
            schoolName = "",
            schoolResults = emptyList(),
            majorName = "",
            majorResults = emptyList()
        )
        RegisterStep.EduMajor -> copy(
            step = previous,
            majorName = "",
            majorResults = emptyList()
        )
        else -> {
            copy(step = previous)
        }
    }
}
