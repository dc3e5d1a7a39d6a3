/*
 * Renders the manager's card listing everyone who accepted a gig shift, with per-person actions.
 * The panel reads the accept list from the shift detail and shows a header with the shift status
 * and head count. It then draws one row per accept, with a name, a hint from acceptManageHint, and
 * either action buttons or a plain status label. The caller passes in pendingAcceptId, which all
 * rows share, and the panel reports taps only through onCancel and onComplete.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.gig.model.GigAcceptStatus
import com.solnevan.talent.domain.common.gig.model.GigAcceptSummary
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftStatus
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * A pendingAcceptId of 0 means no action is in flight. Any other value disables every button in
 * the panel and marks the row whose acceptId matches it.
 */
@Composable
fun GigManageAcceptsPanel(
    detail: GigShiftCard,
    pendingAcceptId: Int,
    onComplete: (GigAcceptSummary) -> Unit,
    onCancel: (GigAcceptSummary) -> Unit,
) {
    // A null accepts list becomes an empty list, so the empty-state text shows instead of a
    // failure.
    val accepts = detail.accepts.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = "接单人",
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightMedium,
        )
        // The counts come from the detail's own fields, not from accepts.size, so they can differ
        // from the number of rows drawn. For example, acceptedCount 2 and peopleCount 5 render as
        // "已接单 2/5 人" after the status label.
        Text(
            text = "${GigShiftStatus.label(detail.status)} · 已接单 ${detail.acceptedCount}/${detail.peopleCount} 人",
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
        )
        // The title and header stay visible in the empty case; only the list area is replaced.
        if (accepts.isEmpty()) {
            Text(
                text = "暂无接单人",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center,
            )
        } else {
            // Rows follow the order of the accepts list. No key is given, so Compose tracks rows
            // by their position.
            accepts.forEach { accept ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // A name that is blank or only whitespace falls back to a label built from
                        // the id. For example, acceptId 42 shows "接单人42".
                        Text(
                            text = accept.seekerName.ifBlank { "接单人${accept.acceptId}" },
                            color = AppColor.textMain,
                            fontSize = AppTypography.size15,
                            fontWeight = AppTypography.weightMedium,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = acceptManageHint(accept.status),
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size13,
                        )
                    }
                    // Cancel is offered for status 1 and 2, completion only for status 2
                    val showComplete = accept.status == 2
                    val showCancel = accept.status == 1 ||
                        accept.status == 2
                    // Any status other than 1 or 2, such as 3, gets no buttons and shows the plain
                    // GigAcceptStatus label on the right.
                    if (showComplete || showCancel) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            if (showCancel) {
                                // The label depends on whether this row is the pending one, but
                                // clickability depends only on whether anything is pending. With
                                // pendingAcceptId 7, row 7 reads "处理中...", and every other row
                                // keeps its normal text but ignores taps.
                                Text(
                                    text = if (pendingAcceptId == accept.acceptId) "处理中..." else "取消接单",
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(7.dp))
                                        .background(AppColor.bgPage)
                                        .clickable(enabled = pendingAcceptId == 0) { onCancel(accept) }
                                        .padding(horizontal = 11.dp, vertical = 6.dp),
                                    color = AppColor.textSub,
                                    fontSize = AppTypography.size13,
                                )
                            }
                            if (showComplete) {
                                // Both buttons appear only at status 2, so this gap exists only
                                // for that status.
                                if (showCancel) Spacer(Modifier.width(8.dp))
                                // Both buttons in the pending row show "处理中...", whichever action
                                // was tapped.
                                Text(
                                    text = if (pendingAcceptId == accept.acceptId) "处理中..." else "确认完工",
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(7.dp))
                                        .background(AppColor.primarySoft)
                                        .clickable(enabled = pendingAcceptId == 0) { onComplete(accept) }
                                        .padding(horizontal = 11.dp, vertical = 6.dp),
                                    color = AppColor.primary,
                                    fontSize = AppTypography.size13,
                                )
                            }
                        }
                    } else {
                        Text(
                            text = GigAcceptStatus.label(accept.status),
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size13,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps the status to the subtitle under each name. Statuses 1 to 3 get manager-facing hints:
 * waiting for check-in, arrived and ready to confirm, and completed and settled. Any other status
 * falls back to the shared GigAcceptStatus label.
 */
private fun acceptManageHint(status: Int): String = when (status) {
    1 -> "等待到店打卡"
    2 -> "已到店，可确认完工"
    3 -> "已完工并结算"
    else -> GigAcceptStatus.label(status)
}
