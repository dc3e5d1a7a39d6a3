/*
 * Renders one work-experience entry of a seeker's resume as a Compose column. A header row holds
 * the company and job title on the left and a date range on the right, followed by an optional
 * duties paragraph and an optional wrapping row of skill tags. Missing company or title text falls
 * back to a placeholder or an empty string, and a block with nothing to show is skipped along with
 * the gap above it.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.resume.model.SeekerWorkExperience
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun WorkExperienceItem(experience: SeekerWorkExperience) {
    Column {
        // The date text receives isCurrent == 1 as its flag, so a null or any other value is
        // treated as a job that has ended.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives this column only the width left after the date text is measured, so
            // long company names wrap instead of pushing the date off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = experience.companyName ?: "公司未知",
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightMedium,
                    color = AppColor.contentBodyText,
                )
                Spacer(Modifier.height(2.dp))
                // 职位
                Text(
                    text = experience.jobName ?: "",
                    fontSize = AppTypography.size13, color = AppColor.textSub,
                )
            }
            // 日期
            Text(
                text = buildDateRange(experience.startDate, experience.endDate, experience.isCurrent == 1),
                fontSize = AppTypography.size12, color = AppColor.placeholder,
            )
        }
        // 职责描述：优先展示 jobDescription，缺失回退 workDesc
        val duties = experience.jobDescription.takeUnless { it.isNullOrBlank() } ?: experience.workDesc
        // The gap and paragraph appear only when the chosen text is non-blank; for example, a
        // jobDescription of " " with a null workDesc shows nothing.
        if (!duties.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = duties,
                fontSize = AppTypography.size13, color = AppColor.textSub,
                lineHeight = AppTypography.size20,
            )
        }
        val skills = experience.skills
        // A null or empty list drops the whole tag area, so no stray 8 dp gap is left under the
        // entry.
        if (!skills.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            // Tags wrap onto new lines when the row is full, with 6 dp between tags both across
            // and down.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // One rounded tag is drawn per list entry in list order, so a duplicated skill
                // appears twice.
                skills.forEach { skill ->
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(AppColor.bgPage)
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                    ) {
                        Text(
                            text = skill,
                            fontSize = AppTypography.size11,
                            color = AppColor.textSub,
                        )
                    }
                }
            }
        }
    }
}
