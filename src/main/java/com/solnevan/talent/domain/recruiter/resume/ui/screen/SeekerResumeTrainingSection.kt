/*
 * Renders one seeker training entry as a single row: a left column shows the organization plus any
 * non-blank course, certificate and description lines, and the right side shows a date range text.
 * That text comes from buildDateRange, given the start date, end date and a current flag.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.resume.model.SeekerTraining
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 单条培训经历 -- 培训机构/课程/证书/描述 + 日期范围。
 */
@Composable
fun TrainingItem(training: SeekerTraining) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Weighted so this column takes whatever width the unweighted spacer and date text leave,
        // so long text wraps here instead of pushing the date off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only a null organization falls back to the placeholder label; a blank but non-null
            // value is shown as is.
            Text(
                text = training.trainingOrganization ?: "培训机构未知",
                color = AppColor.contentBodyText,
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightMedium,
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Each optional line appears only when non-null and non-blank, so missing fields add
            // no empty lines.
            if (!training.trainingCourse.isNullOrBlank()) {
                Text(
                    text = training.trainingCourse,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                )
            }
            if (!training.certificate.isNullOrBlank()) {
                Text(
                    text = training.certificate,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                )
            }
            if (!training.description.isNullOrBlank()) {
                Text(
                    text = training.description,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Only an isCurrent value of exactly 1 passes true; 0, null or any other value passes
        // false.
        Text(
            text = buildDateRange(
                training.startDate,
                training.endDate,
                training.isCurrent == 1,
            ),
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
        )
    }
}
