/*
 * Renders one education entry of a seeker's resume as a row: a circular logo slot, a weighted
 * column with the school name and a major and degree line, and a date range at the end. The date
 * text comes from buildDateRange, which trims each date to its first seven characters and can
 * replace the end with 至今 when a flag is set. EducationItem always passes false for that flag, so
 * the trimmed end date is shown.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.domain.recruiter.resume.model.SeekerEducation
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlin.collections.listOfNotNull

@Composable
fun EducationItem(edu: SeekerEducation) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // 学校 Logo（圆形占位）：SeekerEducation carries no logo, so only the outlined circle shows.
        AsyncImage(
            model = null,
            contentDescription = "School Logo",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(0.5.dp, AppColor.placeholder, CircleShape),
        )
        Spacer(Modifier.width(12.dp))

        // Compose measures the unweighted date Text first, so a long school name wraps inside this
        // column instead of pushing the date out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = edu.schoolName ?: "学校未知",
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightMedium,
                color = AppColor.contentBodyText,
            )
            Spacer(Modifier.height(2.dp))

            // 专业 + 学历
            val majorInfo = listOfNotNull(edu.major, edu.educationCn ?: edu.degree)
                .joinToString(" · ")
            // educationCn is preferred over degree, and null parts drop out before joining. For
            // example, major "CS" with both degree fields null gives "CS". When all three are null
            // the string is empty and this line is skipped.
            if (majorInfo.isNotBlank()) {
                Text(
                    text = majorInfo,
                    fontSize = AppTypography.size13,
                    color = AppColor.textSub,
                )
            }
        }

        // 日期范围（仅显示年月，不含时间）
        Text(
            text = buildDateRange(edu.startDate, edu.endDate, false),
            fontSize = AppTypography.size12,
            color = AppColor.placeholder,
        )
    }
}


/** 格式化日期范围：安全截取，避免 substring 越界 */
fun buildDateRange(start: String?, end: String?, isCurrent: Boolean): String {
    // take(7) cannot go out of bounds on short input: "2020-09-01" becomes "2020-09" and "2020"
    // stays "2020". A null date becomes an empty string.
    val startStr = start?.take(7) ?: ""
    val endStr = if (isCurrent) "至今" else (end?.take(7) ?: "")
    // The result is empty only when both sides are blank. With one side missing the dash stays, so
    // start "2019-09" with a null end gives "2019-09 - ". When isCurrent is true the end is always
    // 至今, so the result is never empty.
    if (startStr.isBlank() && endStr.isBlank()) return ""
    return "$startStr - $endStr"
}
