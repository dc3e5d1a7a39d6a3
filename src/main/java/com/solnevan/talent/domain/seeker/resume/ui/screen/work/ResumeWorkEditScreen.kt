package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Only onBack is required; the other callbacks default to no-ops, and both view models come from
 * Hilt unless the caller passes them.
 */
@Composable
fun ResumeWorkEditScreen(
  onItemClick: (Int) -> Unit = {},
  onItemDelete: (Int) -> Unit = {},
  onAddClick: () -> Unit = {},
  onSave: (companyName: String, employSkillList: List<JobRelationSkill>) -> Unit = { _, _ -> },
  onTitleChange: (String) -> Unit = {},
  onBack: () -> Unit,
  resumeViewModel: ResumeViewModel = hiltViewModel(),
  routeViewModel: ResumeWorkRouteViewModel = hiltViewModel(),
) {
  // The view models are passed by position after named arguments, so they must keep the same
  // parameter order as ResumeWorkEditContent.
  ResumeWorkEditContent(
    onItemClick = onItemClick,
    onItemDelete = onItemDelete,
    onAddClick = onAddClick,
    onSave = onSave,
    onTitleChange = onTitleChange,
    onBack = onBack,
    resumeViewModel,
    routeViewModel
  )
}
