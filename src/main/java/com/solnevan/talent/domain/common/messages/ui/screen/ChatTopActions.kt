/*
 * Draws the action row above a chat and picks one of two layouts from combinedContact. The
 * combined layout shows four equal-width items: contact exchange, interview, change job, and a
 * reject toggle. Marking as rejected goes through a confirmation dialog driven by the local
 * showDialog state, and isRejected dims and disables the first three items. The other layout shows
 * wechat and phone exchange, plus a resume item when showResume is set. isDisabled fades the whole
 * row and turns off every item, while InterviewActionItem layers date, time and a status badge
 * over the interview icon.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun ChatTopActions(
    combinedContact: Boolean,
    showResume: Boolean,
    resumeSent: Boolean,
    unused: Boolean,
    isRejected: Boolean,
    interviewDate: String,
    interviewTimeText: String,
    interviewStatusText: String,
    onCombinedContactClick: () -> Unit,
    onPhoneClick: () -> Unit,
    onWechatClick: () -> Unit,
    onApplyJobClick: () -> Unit,
    onInterviewClick: () -> Unit,
    onJobClick: () -> Unit,
    onRejectClick: () -> Unit,
    isDisabled: Boolean = false
) {
    // Held with remember, so it survives recomposition but resets to false if ChatTopActions
    // leaves composition. Only the reject item sets it to true, and only when isRejected is false.
    var showDialog by remember { mutableStateOf(false) }
    if (showDialog) {
        // Both confirm and dismiss clear showDialog first, so the dialog closes before
        // onRejectClick runs, and each confirmed dialog fires the callback exactly once.
        AppActionConfirmDialog(
            title = "标记不合适",
            message = "仅招聘方可见，不影响投递结果。",
            confirmText = "确认",
            onConfirm = {
                showDialog = false
                onRejectClick()
            },
            onDismiss = { showDialog = false }
        )
    }
    
    val activeColor = AppColor.textMain
    val disabledColor = Color(0xFFBFBFBF)
    
    // The row-level alpha multiplies with each item's own alpha. A rejected icon on a disabled row
    // is drawn at 0.4 × 0.4 = 0.16.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .alpha(if (isDisabled) 0.4f else 1f)
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every item gets weight(1f), so the four items split the width evenly whatever their
        // label length.
        if (combinedContact) {
            ActionItem(
                text = "换电话/微信",
                iconRes = R.mipmap.iv_org_phone,
                color = if (isRejected) disabledColor else activeColor,
                enabled = !isDisabled && !isRejected,
                onClick = onCombinedContactClick,
                modifier = Modifier.weight(1f),
                alpha = if (isRejected) 0.4f else 1f
            )
            // A blank status falls back to the default label. That label maps to no badge in
            // interviewStatusIconRes, so no badge is drawn.
            val interviewText = interviewStatusText.ifBlank { "面试TA" }
            InterviewActionItem(
                statusText = interviewText,
                interviewDate = interviewDate,
                interviewTimeText = interviewTimeText,
                color = if (isRejected) disabledColor else activeColor,
                alpha = if (isRejected) 0.4f else 1f,
                enabled = !isDisabled && !isRejected,
                onClick = onInterviewClick,
                modifier = Modifier.weight(1f)
            )
            ActionItem(
                text = "更换职位",
                iconRes = R.mipmap.icon_tag_job,
                color = if (isRejected) disabledColor else activeColor,
                enabled = !isDisabled && !isRejected,
                onClick = onJobClick,
                modifier = Modifier.weight(1f),
                alpha = if (isRejected) 0.4f else 1f
            )
            // The reject toggle ignores isRejected for colour and enablement, because it must stay
            // usable to undo the mark. Only isDisabled turns it off.
            val rejectText = if (isRejected) "取消不合适" else "不合适"
            ActionItem(
                text = rejectText,
                iconRes = R.mipmap.ic_inappropriate,
                color = activeColor,
                enabled = !isDisabled,
                onClick = {
                    // Undoing happens directly; marking asks for confirmation first
                    if (isRejected) {
                        onRejectClick()
                    } else {
                        showDialog = true
                    }
                },
                modifier = Modifier.weight(1f)
            )
        } else {
            // With two or three weighted items here, each takes a half or a third of the width
            // depending on showResume.
            ActionItem(
                text = "交换微信",
                iconRes = R.mipmap.iv_wechat,
                color = activeColor,
                enabled = !isDisabled,
                onClick = onWechatClick,
                modifier = Modifier.weight(1f)
            )
            ActionItem(
                text = "交换电话",
                iconRes = R.mipmap.iv_org_phone,
                color = activeColor,
                enabled = !isDisabled,
                onClick = onPhoneClick,
                modifier = Modifier.weight(1f)
            )
            // The resume item is omitted entirely when showResume is false. When resumeSent is
            // true it stays visible but cannot be clicked.
            if (showResume) {
                ActionItem(
                    text = "投简历",
                    iconRes = R.mipmap.icon_person_send_resume,
                    color = activeColor,
                    enabled = !isDisabled && !resumeSent,
                    onClick = onApplyJobClick,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

@Composable
private fun ActionItem(
    text: String,
    iconRes: Int,
    color: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    alpha: Float = 1f
) {
    // clickable comes before padding, so the touch area includes the 8dp top padding. When enabled
    // is false, clicks are ignored but the item is still laid out and drawn.
    Column(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The alpha parameter fades only the icon. The label's dimmed look comes from the colour
        // the caller passes in.
        AppAssetIcon(
            resId = iconRes,
            modifier = Modifier.size(26.dp).alpha(alpha)
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            fontSize = 12.sp,
            color = color,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun InterviewActionItem(
    statusText: String,
    interviewDate: String,
    interviewTimeText: String,
    color: Color,
    alpha: Float,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge is looked up from the text actually shown, so callers control the badge only
        // through interviewStatusText.
        val statusBadgeRes = interviewStatusIconRes(statusText)
        // The 26dp icon sets the Box size, and the overlays below are aligned inside it and pushed
        // past its edges with offsets.
        Box(contentAlignment = Alignment.TopStart) {
            AppAssetIcon(
                resId = R.mipmap.iv_interview,
                modifier = Modifier.size(26.dp).alpha(alpha)
            )
            // The date sits centred over the icon on a card-coloured background that hides the
            // icon beneath it. A blank date skips the overlay.
            if (interviewDate.isNotBlank()) {
                Text(
                    text = interviewDate,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(AppColor.bgCard),
                    fontSize = 11.sp,
                    color = Color(0xFF0093FD),
                    maxLines = 1,
                    fontWeight = FontWeight.Bold
                )
            }
            if (interviewTimeText.isNotBlank()) {
                // Anchored at the box's top-right corner, then shifted 23dp right and 4dp up, so
                // the time pill mostly sits outside the icon to its upper right. The icon's alpha
                // is not applied to it.
                Text(
                    text = interviewTimeText,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 23.dp, y = (-4).dp)
                        .background(Color(0xFF0093FD), RoundedCornerShape(3.dp))
                        .padding(horizontal = 3.dp),
                    fontSize = 11.sp,
                    color = Color.White,
                    maxLines = 1
                )
            }
            // The badge is offset 17dp right and 11dp up from the top-right corner and follows the
            // icon's alpha. It can overlap the time pill when both are present.
            if (statusBadgeRes != null) {
                AppAssetIcon(
                    resId = statusBadgeRes,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 17.dp, y = (-11).dp)
                        .size(14.dp)
                        .alpha(alpha)
                )
            }
        }
        Text(
            text = statusText,
            modifier = Modifier.padding(top = 4.dp),
            fontSize = 12.sp,
            color = color,
            textAlign = TextAlign.Center
        )
    }
}

// Badge icon shown over the interview icon for pending or declined interviews
private fun interviewStatusIconRes(statusText: String): Int? {
    // The match is on the exact string, so any other wording, or extra whitespace, yields null and
    // no badge. The two cancelled or declined texts share one icon.
    return when (statusText) {
        "面试待接受" -> R.mipmap.ic_interview_status_wating
        "面试已取消", "面试未接受" -> R.mipmap.ic_interview_status_refuse
        else -> null
    }
}
