/*
 * Shows a bottom panel for picking one job, visible only while a selection exists. It renders an
 * optional message above a scrollable job list. Each row shows the job's name and salary and
 * passes its jobId to onSelect, while cancelling calls onCancel. The caller opens and closes the
 * panel by setting or clearing the selection.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeJobSelection
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun RecruiterChatJobSelectSheet(
    selection: SeekerResumeJobSelection?,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit
) {
    // Visibility follows whether selection is non-null, and this composable keeps no state of its
    // own, so the caller must clear the selection after onSelect or onCancel to hide the panel.
    AppMenuBottomPanel(
        visible = selection != null,
        title = "选择职位",
        onCancel = onCancel,
        height = 360.dp
    ) {
        // Checked again inside the content so selection smart-casts to non-null for the code
        // below.
        if (selection != null) {
            if (selection.message.isNotBlank()) {
                Text(
                    text = selection.message,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 6.dp)
                )
            }
            // weight(1f) gives the list whatever height the message leaves inside the fixed 360 dp
            // panel, so the list scrolls rather than overflowing.
            LazyColumn(modifier = androidx.compose.ui.Modifier.weight(1f)) {
                // Rows are keyed by jobId to keep their identity when the list changes; LazyColumn
                // requires unique keys, so duplicate jobIds fail.
                items(selection.jobs, key = { it.jobId }) { job ->
                    Row(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(job.jobId) }
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name fills the leftover row width on one ellipsized line, so a long
                        // name never pushes the salary off screen.
                        Text(
                            text = job.jobName.ifBlank { "未命名职位" },
                            modifier = androidx.compose.ui.Modifier.weight(1f),
                            color = AppColor.textMain,
                            fontSize = AppTypography.size16,
                            fontWeight = AppTypography.weightMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // A null salary shows as empty text.
                        Text(
                            text = job.salaryText.orEmpty(),
                            color = AppColor.primary,
                            fontSize = AppTypography.size14,
                            fontWeight = AppTypography.weightMedium
                        )
                    }
                    // A divider follows every row, the last included.
                    HorizontalDivider(
                        modifier = androidx.compose.ui.Modifier.padding(horizontal = 20.dp),
                        thickness = 0.5.dp,
                        color = AppColor.bgBlock
                    )
                }
            }
        }
    }
}
