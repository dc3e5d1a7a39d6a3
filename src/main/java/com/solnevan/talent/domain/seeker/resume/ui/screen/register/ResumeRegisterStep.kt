/*
 * Maps step codes to RegisterStep values, builds the register route from a step code, decides
 * whether an education level skips the school, major and time steps, and supplies default
 * work-start and work-time years and months based on the current year.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.domain.seeker.resume.model.ResumeRegisterStepResponse

/** Education levels that skip the school/major/time detail steps. */
private val EDUCATION_SKIP_DETAIL_IDS = setOf(EDU_BELOW_HIGH_SCHOOL, EDU_HIGH_SCHOOL, EDU_UNLIMITED)

private const val EDU_BELOW_HIGH_SCHOOL = 1
private const val EDU_HIGH_SCHOOL = 2
private const val EDU_UNLIMITED = 300

/**
 * A code that is blank or matches no step falls back to the Basic step's key, so the route always
 * names a step.
 */
fun resumeRegisterRouteFor(stepCode: String): String =
    "resume_register/${registerStepFromCode(stepCode)?.key ?: RegisterStep.Basic.key}"

/** Whether the education detail step should be skipped for this level. */
fun shouldSkipEducationDetail(educationId: Int): Boolean =
    educationId in EDUCATION_SKIP_DETAIL_IDS

/** Next step after selecting education level. */
fun educationNextStep(educationId: Int): RegisterStep =
    if (shouldSkipEducationDetail(educationId)) RegisterStep.Intention else RegisterStep.EduSchool

/**
 * Trims and lowercases first, so " Completed " maps to Avatar. Any other code matches either an
 * entry's code or its key. Returns null for a null, blank or unmatched code.
 */
fun registerStepFromCode(code: String?): RegisterStep? {
    val normalized = code?.trim()?.lowercase().orEmpty()
    if (normalized.isBlank()) return null
    return when (normalized) {
        "completed" -> RegisterStep.Avatar
        else -> RegisterStep.entries.find { it.code == normalized || it.key == normalized }
    }
}

fun ResumeRegisterStepResponse.toRegisterStep(): RegisterStep? = registerStepFromCode(step)

fun defaultWorkStartYear(): Int = CompatDate.currentYear() - 3
fun defaultWorkStartMonth(): Int = 6

fun defaultWorkTimeStartYear(): Int = CompatDate.currentYear() - 1
fun defaultWorkTimeStartMonth(): Int = 6
