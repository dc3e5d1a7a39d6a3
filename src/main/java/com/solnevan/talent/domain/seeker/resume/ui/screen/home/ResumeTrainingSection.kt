/*
 * Renders the resume's training section as one card. The header action and the empty-state prompt
 * both call onAdd. When there are entries, each training becomes a row that passes its own entry
 * to onItemClick.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining

@Composable
fun TrainingCard(
    trainings: List<ResumeTraining>,
    onAdd: () -> Unit,
    onItemClick: (ResumeTraining) -> Unit
) {
    ResumeCard {
        SectionHeader(title = "培训经历", actionLabel = "add", onClick = onAdd)
        if (trainings.isEmpty()) {
            EmptyPrompt(hint = "添加培训经历，让招聘者看到你的专业提升", onClick = onAdd)
        } else {
            // A blank course or date part is dropped before joining, so no row gets a stray
            // separator; if both are blank, the subtitle is empty.
            trainings.forEach { tr ->
                ListItem(title = tr.trainingOrganization.orEmpty(),
                    subtitle = listOf(tr.trainingCourse.orEmpty(), tr.dateRange.cleanGarbled()).filter { it.isNotBlank() }.joinToString("  "),
                    desc = tr.description.orEmpty(),
                    onClick = { onItemClick(tr) })
            }
        }
    }
}
