/*
 * Renders one recruiter-side interview card. It shows a header row with the candidate's avatar, a
 * title and a one-line profile summary, followed by the job title, the time and an optional
 * address. filterStatus decides what else appears: the result badge only for null or 2, and the
 * three result buttons only for 1 with showActions on. Every button reports through
 * onUpdateStatus, so the caller owns any resulting state change. ResultLabel and statusTone pick
 * the badge text and tone from the item's result and status codes, and formatInterviewTime turns
 * the time value into display text.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.interview.ui.component.InterviewCompactActionButton
import com.solnevan.talent.domain.common.interview.ui.component.InterviewMetaRow
import com.solnevan.talent.domain.common.interview.ui.component.InterviewStatusBadge
import com.solnevan.talent.domain.common.interview.ui.component.InterviewSurfaceCard
import com.solnevan.talent.domain.common.interview.ui.component.InterviewVisualTone
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun InterviewRow(
    item: InterviewItem,
    filterStatus: Int?,
    showActions: Boolean = true,
    onUpdateStatus: (Int, String, Int?) -> Unit,
    onClick: () -> Unit = {},
) {
    // A null name falls back to a generic phrase, but a blank name is kept as it is.
    val candidateName = item.candidateName ?: "该求职者"
    // The unfiltered list (null) uses slightly different wording from any specific filter value.
    val topTitle = "与 $candidateName ${if (filterStatus == null) "的面试" else "面试"}"

    InterviewSurfaceCard(onClick = onClick) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The same circular drawable shows while loading and when loading fails. The image is
            // cropped into a 44dp circle and has no content description.
            AsyncImage(
                model = item.candidateAvatar,
                contentDescription = null,
                error = painterResource(R.drawable.legacy_img_head_load_circle),
                placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column the remaining width, so the badge that follows
            // stays at the right edge.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = topTitle,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightSemiBold,
                    color = AppColor.textMain,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Null and blank entries are dropped before joining. For example, age 28, an
                // education text and null work years give "28岁 · <education>". If nothing remains,
                // a fixed placeholder is shown instead.
                Text(
                    text = listOfNotNull(
                        item.age?.toString()?.let { "${it}岁" },
                        item.educationCn,
                        item.workYearsCn,
                    ).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "候选人资料" },
                    fontSize = AppTypography.size13,
                    color = AppColor.textSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            // The badge appears only in the unfiltered list or under filter 2.
            if (filterStatus == null || filterStatus == 2) {
                ResultLabel(item = item)
            }
        }

        // Null and blank job titles both fall back to the placeholder.
        Text(
            text = item.jobTitle.orEmpty().ifBlank { "面试职位待确认" },
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightMedium,
            color = AppColor.textMain,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 14.dp),
        )

        // A null time shows a fixed pending text instead of a formatted value.
        InterviewMetaRow(
            icon = Icons.Outlined.Schedule,
            text = item.interviewTime?.let { formatInterviewTime(it) } ?: "待定",
            label = "面试时间",
            modifier = Modifier.padding(top = 7.dp),
        )
        // The whole address row is left out when the address is null or blank. Its label uses the
        // interview type text when that is present.
        item.interviewAddress?.takeIf { it.isNotBlank() }?.let {
            InterviewMetaRow(
                icon = Icons.Outlined.LocationOn,
                text = it,
                label = item.interviewTypeText.orEmpty().ifBlank { "面试地址" },
            )
        }

        // The buttons need both showActions and filter 1, so every other filter hides them even
        // when showActions is true.
        if (showActions && filterStatus == 1) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
            ) {
                // All three buttons send status 3 with a message. Their third value is 1, 2 or 3,
                // matching the result codes that ResultLabel maps to the same SUCCESS, WARNING and
                // DANGER tones.
                InterviewCompactActionButton(
                    text = "通过",
                    tone = InterviewVisualTone.SUCCESS,
                    onClick = { onUpdateStatus(3, "面试通过", 1) },
                    modifier = Modifier.weight(1f),
                )
                InterviewCompactActionButton(
                    text = "考虑中",
                    tone = InterviewVisualTone.WARNING,
                    onClick = { onUpdateStatus(3, "面试考虑中", 2) },
                    modifier = Modifier.weight(1f),
                )
                InterviewCompactActionButton(
                    text = "不合适",
                    tone = InterviewVisualTone.DANGER,
                    onClick = { onUpdateStatus(3, "面试不合适", 3) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun ResultLabel(item: InterviewItem) {
    // A null result counts as 0 and so takes the else branch. For results 1 to 3, the item's
    // resultText overrides the built-in label when it is not null. Any other result shows
    // statusText, then resultText, then an empty string, with the tone chosen from status.
    val (text, tone) = when (item.result ?: 0) {
        1 -> (item.resultText ?: "面试通过") to InterviewVisualTone.SUCCESS
        2 -> (item.resultText ?: "面试考虑中") to InterviewVisualTone.WARNING
        3 -> (item.resultText ?: "面试不合适") to InterviewVisualTone.DANGER
        else -> (item.statusText ?: item.resultText.orEmpty()) to statusTone(item)
    }
    InterviewStatusBadge(
        text = text,
        tone = tone,
        modifier = Modifier.padding(start = 8.dp),
    )
}

/**
 * Any status other than 2, 3, 5 or 6, including null, gets NEUTRAL.
 */
private fun statusTone(item: InterviewItem): InterviewVisualTone = when (item.status) {
    2 -> InterviewVisualTone.INFO
    3 -> InterviewVisualTone.SUCCESS
    5 -> InterviewVisualTone.DANGER
    6 -> InterviewVisualTone.WARNING
    else -> InterviewVisualTone.NEUTRAL
}

/**
 * Uses the fixed pattern "yyyy-MM-dd HH:mm" and passes ts to DateFormatter.formatSeconds
 * unchanged.
 */
private fun formatInterviewTime(ts: Long): String {
    return DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", ts)
}
