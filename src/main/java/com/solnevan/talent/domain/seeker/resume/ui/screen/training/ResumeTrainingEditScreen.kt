/*
 * Wraps the training-entry edit content for navigation: it renames the picker callbacks and passes
 * both Hilt-supplied view models through unchanged.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Note the crossed names: the parameter model is passed as viewModel, and viewModel is passed as
 * routeViewModel. Both default to hiltViewModel(), which is scoped to the nearest
 * ViewModelStoreOwner. The defaults of -1 and null are forwarded unchanged.
 */
@Composable
internal fun ResumeTrainingEditScreen(
    entryId: Int = -1,
    snapshot: ResumeTrainingRouteSnapshot? = null,
    onBack: () -> Unit,
    onPickOrganization: (String) -> Unit,
    onPickCourse: (String) -> Unit,
    onPickCertificate: (String) -> Unit,
    onDescription: (String) -> Unit,
    model: ResumeViewModel = hiltViewModel(),
    viewModel: ResumeTrainingRouteViewModel = hiltViewModel(),
) = ResumeTrainingEditContent(
    id = entryId,
    snapshot = snapshot,
    onBack = onBack,
    onOpenOrganization = onPickOrganization,
    onOpenCourse = onPickCourse,
    onOpenCertificate = onPickCertificate,
    onOpenDescription = onDescription,
    viewModel = model,
    routeViewModel = viewModel,
)
