/*
 * Renders one job seeker's interview record as a tappable card with a header row (job title and
 * status badge), a company row (logo and name), three meta rows for time, contact and address, and
 * an optional comment button at the bottom. Each text field falls back to fixed placeholder text
 * when it is null or blank, so the card layout never collapses. The badge tone is derived from
 * `statusKey` by a private extension, and the interview time goes through a private formatter
 * before display.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.PersonOutline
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
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * `onClick` defaults to `onCompanyClick`, so tapping the card and tapping the company row do the
 * same thing unless the caller passes a separate card handler.
 */
@Composable
fun SeekerInterviewRecordRow(
    item: SeekerInterviewItem,
    onCompanyClick: () -> Unit,
    onCommentClick: () -> Unit,
    onClick: () -> Unit = onCompanyClick,
    showCommentAction: Boolean = true,
) {
    InterviewSurfaceCard(onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // `orEmpty().ifBlank` turns null, an empty string and whitespace-only text into the
            // placeholder. `weight(1f)` lets the title take the leftover width and ellipsize,
            // while the badge keeps its natural size.
            Text(
                text = item.jobName.orEmpty().ifBlank { "面试职位" },
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The badge text comes from `statusText` but its colour comes from `statusKey`. A null
            // `statusText` gives an empty badge that still has a tone.
            InterviewStatusBadge(text = item.statusText.orEmpty(), tone = item.statusTone(), modifier = Modifier.padding(start = 8.dp))
        }

        // The tap is enabled only when `companyId` is above zero. A null id counts as 0, so null,
        // zero and negative ids all leave the row inert.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .clickable(enabled = (item.companyId ?: 0) > 0, onClick = onCompanyClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same drawable is used as the loading placeholder and the error image. `Crop`
            // fills the 36dp rounded square whatever the logo's aspect ratio.
            AsyncImage(
                model = item.companyAvatar,
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                error = painterResource(R.drawable.legacy_img_head_load_circle),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = item.companyName.orEmpty().ifBlank { "面试企业" },
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                fontWeight = AppTypography.weightMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
        }

        // Only a null time shows the placeholder. Any non-null value, including 0, is formatted.
        InterviewMetaRow(
            icon = Icons.Outlined.Schedule,
            text = item.interviewTime?.let { formatInterviewTime(it) } ?: "待确认",
            label = "面试时间",
            modifier = Modifier.padding(top = 10.dp),
        )
        // Nulls are dropped before joining with two spaces. With only a name the text is just the
        // name. If both are null the result is an empty string, and if both are empty strings it
        // is two spaces; both cases are blank and show the placeholder.
        InterviewMetaRow(
            icon = Icons.Outlined.PersonOutline,
            text = listOfNotNull(item.contactName, item.contactMobile).joinToString("  ").ifBlank { "待确认" },
            label = "联系人",
        )
        InterviewMetaRow(
            icon = Icons.Outlined.LocationOn,
            text = item.interviewAddress.orEmpty().ifBlank { "待确认" },
            label = "面试地址",
        )

        // When false the button row is not composed at all, so no space is left at the card's
        // bottom.
        if (showCommentAction) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                InterviewCompactActionButton(text = "去评论", tone = InterviewVisualTone.BRAND, onClick = onCommentClick)
            }
        }
    }
}

/**
 * The stored value is passed unchanged to `DateFormatter.formatSeconds` with a month-day,
 * hour:minute pattern. The year is not shown.
 */
private fun formatInterviewTime(value: Long): String {
    return DateFormatter.formatSeconds("MM月dd日 HH:mm", value)
}

// Maps the backend status key to a badge tone; unknown or missing keys stay neutral.
private fun SeekerInterviewItem.statusTone(): InterviewVisualTone =
    when (statusKey) {
        "accepted" -> InterviewVisualTone.SUCCESS
        "pending" -> InterviewVisualTone.WARNING
        "rejected" -> InterviewVisualTone.DANGER
        "completed" -> InterviewVisualTone.INFO
        else -> InterviewVisualTone.NEUTRAL
    }
