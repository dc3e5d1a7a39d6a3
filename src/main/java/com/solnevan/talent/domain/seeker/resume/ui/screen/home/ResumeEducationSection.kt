/*
 * Renders the education section card: a header with an add action, then either an empty prompt or
 * one clickable row per entry.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation

@Composable
fun EducationCard(educations: List<ResumeEducation>, onAdd: () -> Unit, onItemClick: (ResumeEducation) -> Unit) {
    ResumeCard {
        SectionHeader("教育经历", "add", onAdd)
        if (educations.isEmpty()) {
            EmptyPrompt("学历不是唯一，但请如实告诉面试官，实力才是硬道理", onAdd)
        } else {
            educations.forEach { e ->
                val name = e.schoolName ?: ""
                // Null or blank parts are dropped before joining, so no stray separators appear.
                val sub = listOfNotNull(e.major, e.educationCn?.let { normalizeEducation(it) }, e.getDateRange().cleanGarbled()).filter { it.isNotBlank() }.joinToString(" · ")
                // Keyed remember reuses the click lambda until the callback or entry changes.
                ListItem(name, sub, "", onClick = remember(onItemClick, e) {{ onItemClick(e) }})
            }
        }
    }
}
