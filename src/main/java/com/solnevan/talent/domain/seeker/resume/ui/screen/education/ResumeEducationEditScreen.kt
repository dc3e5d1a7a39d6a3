/*
 * Entry composable for the education edit route: it obtains both view models through Hilt and
 * forwards its arguments to ResumeEducationEditContent under the names that function expects.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ResumeEducationRouteSnapshot
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

@Composable
fun ResumeEducationEditScreen(
    entryId: Int = -1,
    snapshot: ResumeEducationRouteSnapshot? = null,
    onBack: () -> Unit,
    onPickSchool: () -> Unit,
    onPickMajor: () -> Unit,
    vm: ResumeViewModel = hiltViewModel(),
    viewModel: ResumeEducationRouteViewModel = hiltViewModel()
) {
    // entryId defaults to -1 and snapshot to null, and both are passed on unchanged as id and
    // snapshot.
    ResumeEducationEditContent(
        id = entryId,
        snapshot = snapshot,
        onBack = onBack,
        onOpenSchoolSearch = onPickSchool,
        onOpenMajorSearch = onPickMajor,
        viewModel = vm,
        routeViewModel = viewModel
    )
}
