package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Both view models default to hiltViewModel(), scoped to the current navigation entry, so they
 * outlive recomposition. Passing instances explicitly lets the content run without Hilt.
 */
@Composable
internal fun ResumeTrainingEditScreen(
    index: Int = -1,
    snapshot: ResumeTrainingRouteSnapshot? = null,
    onBack: () -> Unit,
    onOpenOrganization: (String) -> Unit,
    onOpenCourse: (String) -> Unit,
    onOpenCertificate: (String) -> Unit,
    onOpenDescription: (String) -> Unit,
    model: ResumeViewModel = hiltViewModel(),
    routeModel: ResumeTrainingRouteViewModel = hiltViewModel(),
) = ResumeTrainingEditContent(
    index = index,
    snapshot = snapshot,
    onBack = onBack,
    onOpenOrganization = onOpenOrganization,
    onOpenCourse = onOpenCourse,
    onOpenCertificate = onOpenCertificate,
    onOpenDescription = onOpenDescription,
    model = model,
    routeModel = routeModel,
)
