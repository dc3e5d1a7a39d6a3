package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Only onBack is required; the other callbacks default to no-ops, and both view models come from
 * Hilt unless the caller passes them. The route view model is shared with the pickers' results.
 */
@Composable
fun ResumeWorkEditScreen(
  onSelectJobCategory: (Int) -> Unit = {},
  onSelectCity: (Int) -> Unit = {},
  onSearchCompany: () -> Unit = {},
  onSelectSkill: (Int, List<JobRelationSkill>) -> Unit = { _, _ -> },
  onEditDescription: (String) -> Unit = {},
  onBack: () -> Unit,
  resumeViewModel: ResumeViewModel = hiltViewModel(),
  viewModel: ResumeWorkRouteViewModel = hiltViewModel(),
) {
  ResumeWorkEditContent(
    onJobTypeSelected = onSelectJobCategory,
    onCityClick = onSelectCity,
    onCompanySearchClick = onSearchCompany,
    onSkillClick = onSelectSkill,
    onDescriptionClick = onEditDescription,
    onBack = onBack,
    viewModel = resumeViewModel,
    routeViewModel = viewModel,
  )
}
