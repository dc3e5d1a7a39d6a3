/*
 * Six gate functions, two for the education editor and four for training, each pairing one result
 * key with one apply method on its route view model. The signal's value serves only as a switch
 * and is never passed on; the picked data comes from the handle through consume, and a null from
 * consume applies nothing. Education reads the BASE_KEY constants of EduTextSearchPickResult,
 * training the keys of TrainingTextPickResult.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.State
import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.domain.seeker.resume.model.TrainingTextPickResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchPickResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingRouteViewModel

// A picker's result, once its signal is set, is consumed from the edit entry's handle and handed to
// the route view model the edit screen reads. A null signal (nothing picked) does nothing.

internal fun educationSchoolPickEffect(handle: SavedStateHandle, vm: ResumeEducationRouteViewModel, signal: State<String?>) {
    // For example, a non-null signal with a school stored under SCHOOL_BASE_KEY reaches
    // applySchoolResult, while a major stored under MAJOR_BASE_KEY is left for the next function.
    if (signal.value != null) EduTextSearchPickResult.consume(handle, EduTextSearchPickResult.SCHOOL_BASE_KEY)?.let(vm::applySchoolResult)
}

internal fun educationMajorPickEffect(handle: SavedStateHandle, vm: ResumeEducationRouteViewModel, signal: State<String?>) {
    if (signal.value != null) EduTextSearchPickResult.consume(handle, EduTextSearchPickResult.MAJOR_BASE_KEY)?.let(vm::applyMajorResult)
}

internal fun trainingOrganizationPickEffect(handle: SavedStateHandle, vm: ResumeTrainingRouteViewModel, signal: State<String?>) {
    // The four training functions differ only in key and apply method, so a value stored under one
    // key is never applied through another field.
    if (signal.value != null) TrainingTextPickResult.consume(handle, TrainingTextPickResult.ORGANIZATION_KEY)?.let(vm::applyOrganization)
}

internal fun trainingCoursePickEffect(handle: SavedStateHandle, vm: ResumeTrainingRouteViewModel, signal: State<String?>) {
    if (signal.value != null) TrainingTextPickResult.consume(handle, TrainingTextPickResult.COURSE_KEY)?.let(vm::applyCourse)
}

internal fun trainingCertificatePickEffect(handle: SavedStateHandle, vm: ResumeTrainingRouteViewModel, signal: State<String?>) {
    if (signal.value != null) TrainingTextPickResult.consume(handle, TrainingTextPickResult.CERTIFICATE_KEY)?.let(vm::applyCertificate)
}

internal fun trainingDescriptionPickEffect(handle: SavedStateHandle, vm: ResumeTrainingRouteViewModel, signal: State<String?>) {
    if (signal.value != null) TrainingTextPickResult.consume(handle, TrainingTextPickResult.DESCRIPTION_KEY)?.let(vm::applyDescription)
}
