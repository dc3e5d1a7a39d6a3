/*
 * Builds the cards of an interview detail screen from an InterviewDetailData value: a status card,
 * a peer card with chat and optional call actions, an info card of labelled rows, offer and result
 * rows, and a review card. Each internal card is a stateless composable that gets its data and
 * click callbacks from the caller and keeps no state of its own, sharing only the private
 * icon-action, inline-action and info-row helpers. Blank fields mostly fall back to fixed
 * placeholder text, while optional parts such as subtitles, review content, remark and the address
 * icon are simply left out. Interview times pass through the private Long extension at the end,
 * which turns zero or negative values into a placeholder instead of a date.
 * shouldShowAcceptSubtitle chooses between the action layout's primary key and status-text
 * substrings when deciding whether accept-related wording applies.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.NavigateNext
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.model.InterviewReview
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Returns true if the primary action's key is "accept" or the status text contains any of three
 * pending-state phrases. A null primaryAction makes the key test false through the safe call
 * rather than throwing. The phrase checks are substring matches, so a status text like "待回复中" also
 * returns true even with no primary action.
 */
internal fun shouldShowAcceptSubtitle(
    statusText: String,
    layout: InterviewDetailActionLayout,
): Boolean =
    layout.primaryAction?.key == "accept" ||
        statusText.contains("待接受") ||
        statusText.contains("待处理") ||
        statusText.contains("待回复")

/**
 * Top card on the soft primary background with status, formatted time, job name and interview
 * type. Blank status, job and type fall back to fixed labels, so all three text lines always show.
 * showTip adds one fixed hint line under them.
 */
@Composable
internal fun InterviewStatusCard(
    detail: InterviewDetailData,
    showTip: Boolean,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.primarySoft)
            .padding(horizontal = 18.dp, vertical = 16.dp),
    ) {
        Text(
            text = detail.statusText.ifBlank { "待确认" },
            color = AppColor.primary,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightSemiBold,
        )
        // A time of 0 or less shows the placeholder from formatInterviewDetailTime instead of a
        // date.
        Text(
            text = detail.interviewTime.formatInterviewDetailTime(),
            color = AppColor.textMain,
            fontSize = AppTypography.size22,
            fontWeight = AppTypography.weightBold,
            modifier = Modifier.padding(top = 8.dp),
        )
        Row(
            modifier = Modifier.padding(top = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the job name all leftover width and ellipsizes it to one line, so
            // the type label always stays visible at the end of the row.
            Text(
                text = detail.jobName.ifBlank { "职位待补充" },
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = detail.interviewTypeText.ifBlank { "面试" },
                color = AppColor.primary,
                fontSize = AppTypography.size13,
            )
        }
        if (showTip) {
            Text(
                text = "接受面试邀请后，会自动交换联系方式",
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
                modifier = Modifier.padding(top = 10.dp),
            )
        }
    }
}

/**
 * isCandidate picks which side's name, subtitle and avatar are shown. The chat action is always
 * present and the call action only when showCall is true.
 */
@Composable
internal fun InterviewPeerCard(
    detail: InterviewDetailData,
    isCandidate: Boolean,
    showCall: Boolean,
    onChat: () -> Unit,
    onCall: () -> Unit,
) {
    val peerName =
        if (isCandidate) {
            detail.candidateName.ifBlank { "候选人" }
        } else {
            // The chained ifBlank calls mean a blank contact name falls back to the company name,
            // and a blank company name falls back to a fixed label. Example: contactName "" and
            // companyName "Acme" give "Acme". This way peerName is never blank.
            detail.contactName.ifBlank { detail.companyName }.ifBlank { "面试联系人" }
        }
    // There is no fallback for the subtitle; a blank value is hidden by the isNotBlank check
    // below.
    val subtitle = if (isCandidate) detail.jobName else detail.companyName
    val avatar = if (isCandidate) detail.candidateAvatar else detail.companyAvatar
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(AppColor.primarySoft),
            contentAlignment = Alignment.Center,
        ) {
            // With no usable avatar URL the circle shows the first character of peerName. Because
            // peerName is never blank, take(1) always yields one character.
            if (!avatar.isNullOrBlank()) {
                AsyncImage(
                    model = avatar,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(48.dp),
                )
            } else {
                Text(
                    text = peerName.take(1),
                    color = AppColor.primary,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightSemiBold,
                )
            }
        }
        // weight(1f) lets the name column fill the middle and pushes the actions to the end; its
        // end padding keeps long names clear of the chat action.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = 12.dp, end = 8.dp),
        ) {
            Text(
                text = peerName,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        InterviewIconAction(label = "沟通", onClick = onChat) {
            Icon(
                Icons.AutoMirrored.Outlined.Chat,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColor.primary,
            )
        }
        if (showCall) {
            // The spacer is added only together with the call action, so the chat action has no
            // trailing gap when it stands alone.
            Spacer(Modifier.width(14.dp))
            InterviewIconAction(label = "电话", onClick = onCall) {
                Icon(
                    Icons.Outlined.Call,
                    contentDescription = null,
                    modifier = Modifier.size(17.dp),
                    tint = AppColor.primary,
                )
            }
        }
    }
}

/**
 * Round 36dp icon button with a small label under it. The whole column is clickable, so taps on
 * the label count too. The caller sizes and tints the icon passed in.
 */
@Composable
private fun InterviewIconAction(
    label: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier =
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(AppColor.primarySoft),
            contentAlignment = Alignment.Center,
        ) {
            icon()
        }
        Text(
            text = label,
            color = AppColor.textSub,
            fontSize = AppTypography.size11,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/**
 * action is only checked for null to decide whether the time row gets the calendar shortcut. None
 * of its fields are read here.
 */
@Composable
internal fun InterviewInfoCard(
    detail: InterviewDetailData,
    action: InterviewAvailableAction?,
    onCalendarClick: () -> Unit,
    onAddressClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard),
    ) {
        Text(
            text = "面试信息",
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightSemiBold,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 6.dp),
        )
        // The time row itself is not clickable; only the inline calendar action responds to taps.
        InterviewInfoRow(
            label = "时间",
            value = detail.interviewTime.formatInterviewDetailTime(),
            onClick = null,
            icon =
                if (action != null) {
                    { InterviewInlineAction(label = "日历", onClick = onCalendarClick) }
                } else {
                    null
                },
        )
        InterviewInfoRow("职位", detail.jobName.ifBlank { "待补充" })
        InterviewInfoRow("联系人", detail.contactName.ifBlank { "待补充" })
        InterviewInfoRow("面试方式", detail.interviewTypeText.ifBlank { "待确认" })
        // When interviewType equals 2 the address row is left out entirely rather than shown with
        // a placeholder.
        if (detail.interviewType != 2) {
            val hasAddress = detail.interviewAddress.isNotBlank()
            // With an address, the whole row is clickable and shows a copy icon. A blank address
            // shows the placeholder with no click handler and no icon.
            InterviewInfoRow(
                label = "地址",
                value = detail.interviewAddress.ifBlank { "待补充" },
                onClick = if (hasAddress) onAddressClick else null,
                icon =
                    if (hasAddress) {
                        {
                            Icon(
                                Icons.Outlined.ContentCopy,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = AppColor.primary,
                            )
                        }
                    } else {
                        null
                    },
            )
        }
        // A remark becomes the last row with its divider suppressed. Without one, the previous row
        // keeps its divider and a 5dp spacer pads the card bottom instead.
        if (detail.remark.isNotBlank()) {
            InterviewInfoRow("备注", detail.remark, showDivider = false)
        } else {
            Spacer(Modifier.height(5.dp))
        }
    }
}

/**
 * Always draws the calendar icon whatever the label is. Clipping before clickable keeps the ripple
 * inside the rounded corners, and padding after clickable makes the padded area part of the touch
 * target.
 */
@Composable
private fun InterviewInlineAction(
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 7.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            Icons.Outlined.CalendarMonth,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppColor.primary,
        )
        Text(
            text = label,
            color = AppColor.primary,
            fontSize = AppTypography.size13,
            modifier = Modifier.padding(start = 3.dp),
        )
    }
}

/**
 * Label/value row used by InterviewInfoCard. It takes an optional click handler and trailing icon
 * and draws a divider under the row unless showDivider is false.
 */
@Composable
private fun InterviewInfoRow(
    label: String,
    value: String,
    onClick: (() -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    showDivider: Boolean = true,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 72dp label width lines up the values of every row in one column.
            Text(
                text = label,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                modifier = Modifier.width(72.dp),
            )
            Text(
                text = value,
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            icon?.invoke()
        }
        if (showDivider) {
            // The 88dp start inset equals the 16dp row padding plus the 72dp label width, so the
            // divider starts under the value column.
            HorizontalDivider(
                modifier = Modifier.padding(start = 88.dp, end = 16.dp),
                color = AppColor.line,
            )
        }
    }
}

/**
 * When enabled is false the row still shows but ignores taps. The trailing text is the action's
 * own name.
 */
@Composable
internal fun InterviewOfferRow(
    action: InterviewAvailableAction,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "录用邀请",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
            )
            // Only the key "view_offer" picks the already-sent wording; any other key shows the
            // prompt to start an offer.
            Text(
                text = if (action.key == "view_offer") "录用邀请已发送" else "候选人表现不错，可以发起录用",
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Text(
            text = action.name,
            color = AppColor.primary,
            fontSize = AppTypography.size14,
        )
        Icon(
            Icons.AutoMirrored.Outlined.NavigateNext,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppColor.placeholder,
        )
    }
}

/**
 * actionText defaults to the action's name, or to an empty string when action is null. The default
 * can refer to action because that parameter is declared before it.
 */
@Composable
internal fun InterviewResultCard(
    resultText: String,
    action: InterviewAvailableAction?,
    actionText: String = action?.name.orEmpty(),
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .then(if (action != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier)
                .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "面试结果",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
            )
            Text(
                text = resultText,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(top = 5.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // The trailing action text and chevron appear only with an action, so a card without one
        // reads as plain result text.
        if (action != null) {
            Text(
                text = actionText,
                color = AppColor.primary,
                fontSize = AppTypography.size14,
            )
            Icon(
                Icons.AutoMirrored.Outlined.NavigateNext,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColor.placeholder,
            )
        }
    }
}

/**
 * Shows the reviewer's score, optional content and a visibility line. The score is printed as
 * given, with a suffix and no clamping or rounding.
 */
@Composable
internal fun InterviewReviewCard(review: InterviewReview) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 15.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "我的评价",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = "${review.score} 星",
                color = AppColor.warning,
                fontSize = AppTypography.size14,
            )
        }
        // Blank review content is skipped entirely, so the visibility line then follows the header
        // directly.
        if (review.content.isNotBlank()) {
            Text(
                text = review.content,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // isPublic alone picks between the two fixed visibility texts.
        Text(
            text = if (review.isPublic) "匿名公开展示" else "仅企业内部可见",
            color = AppColor.textMuted,
            fontSize = AppTypography.size12,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}

/**
 * Positive values are passed to DateFormatter.formatSeconds with the pattern "yyyy-MM-dd HH:mm".
 * Zero or negative values, such as an unset time of 0L, return the placeholder instead of a date.
 */
private fun Long.formatInterviewDetailTime(): String =
    if (this > 0L) DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", this) else "待确认"
