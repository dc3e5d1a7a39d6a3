/*
 * Renders resume cards. The work card works like the training card: onAdd drives the header and
 * the empty prompt, and each job row reports its entry to onItemClick. SimpleEditCard shows one
 * text block and passes the same onClick to both the whole card and its header.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun WorkCard(
    works: List<ResumeWork>,
    onAdd: () -> Unit,
    onItemClick: (ResumeWork) -> Unit
) {
    ResumeCard {
        SectionHeader(title = "工作经历", actionLabel = "add", onClick = onAdd)
        if (works.isEmpty()) {
            EmptyPrompt(hint = "没有填写工作经验，无法让面试官看到你过去的积累", onClick = onAdd)
        } else {
            // This subtitle puts the date range before the job name, the reverse of the training
            // card; blank parts are dropped before the two-space join.
            works.forEach { w ->
                ListItem(title = w.companyName.orEmpty(),
                    subtitle = listOf(w.dateRange.cleanGarbled(), w.jobName.orEmpty()).filter { it.isNotBlank() }.joinToString("  "),
                    desc = w.jobDescription.orEmpty(),
                    onClick = { onItemClick(w) })
            }
        }
    }
}

@Composable
fun SimpleEditCard(title: String, content: String, isPlaceholder: Boolean, action: String, onClick: () -> Unit) {
    ResumeCard(onClick = onClick) {
        SectionHeader(title = title, actionLabel = action, onClick = onClick)
        // Placeholder text uses the primary color instead of textSub. All content is cut to three
        // lines, ending with an ellipsis.
        Text(
            text = content, fontSize = AppTypography.size13, lineHeight = AppTypography.size19,
            color = if (isPlaceholder) AppColor.primary else AppColor.textSub,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 18.dp),
            maxLines = 3, overflow = TextOverflow.Ellipsis
        )
    }
}
