/*
 * Shows a bottom sheet that lists every job-search status, highlights the current one and reports
 * the user's pick to the caller. JobStatusBottomSheet passes a fixed title, subtitle and height to
 * MineSelectionBottomSheet and fills it with one JobStatusOptionItem per SeekerJobStatus entry, in
 * declaration order. A row tap sends the chosen status to the caller and then closes the sheet.
 * The sheet keeps no state of its own: visibility and the current status both come from the
 * caller.
 */
package com.solnevan.talent.domain.seeker.status.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.mine.ui.screen.MineSelectionBottomSheet
import com.solnevan.talent.domain.common.mine.ui.screen.minePrimary
import com.solnevan.talent.domain.common.mine.ui.screen.mineText
import com.solnevan.talent.domain.common.mine.ui.screen.mineHint
import com.solnevan.talent.domain.common.mine.ui.screen.mineLine
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * currentStatus is a non-null enum value, so exactly one row is drawn as selected.
 */
@Composable
fun JobStatusBottomSheet(
    visible: Boolean,
    currentStatus: SeekerJobStatus,
    onStatusSelected: (SeekerJobStatus) -> Unit,
    onDismiss: () -> Unit,
) {
    MineSelectionBottomSheet(
        visible = visible,
        title = "选择求职状态",
        subtitle = "求职状态会影响你被推荐给招聘者的频率",
        onDismiss = onDismiss,
        height = 380.dp,
    ) {
        // Comparing the index with lastIndex leaves the divider off only the final row. With three
        // entries, rows 0 and 1 get a divider and row 2 does not. On click, onStatusSelected runs
        // before onDismiss, so the caller gets the new status before the sheet hides.
        SeekerJobStatus.entries.forEachIndexed { index, status ->
            JobStatusOptionItem(
                status = status,
                selected = status == currentStatus,
                showDivider = index != SeekerJobStatus.entries.lastIndex,
                onClick = {
                    onStatusSelected(status)
                    onDismiss()
                },
            )
        }
    }
}

/**
 * Draws one row: the status name, a recommendation hint, a check icon on the selected row only,
 * and an optional divider below.
 */
@Composable
private fun JobStatusOptionItem(
    status: SeekerJobStatus,
    selected: Boolean,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    // The selected row's name uses the primary colour and bold weight. Other rows use the regular
    // text colour and regular weight.
    val color = if (selected) minePrimary else mineText
    // Green is used only for AVAILABLE, where it colours the tag text. Every other status uses the
    // hint colour for both its dot and its text.
    val subColor = if (status == SeekerJobStatus.AVAILABLE) Color(0xFF52C41A) else mineHint

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets a long name shrink to leave room for the hint and
            // check icon. It does not stretch a short name, so the hint sits right after the name.
            Text(
                text = status.displayName,
                modifier = Modifier.weight(1f, fill = false),
                color = color,
                fontSize = AppTypography.size16,
                fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
            )

            Spacer(Modifier.width(8.dp))

            // AVAILABLE gets a rounded tag on a soft success background with 11-size text. The
            // other statuses get a 6dp dot and 13-size text.
            if (status == SeekerJobStatus.AVAILABLE) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(AppColor.successSoft)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    Text(
                        text = status.recommendationText,
                        color = subColor,
                        fontSize = AppTypography.size11,
                    )
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(subColor, CircleShape),
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = status.recommendationText,
                        color = subColor,
                        fontSize = AppTypography.size13,
                    )
                }
            }

            if (selected) {
                Spacer(Modifier.width(12.dp))
                AppAssetIcon(
                    resId = R.drawable.legacy_ic_checked_green,
                    modifier = Modifier.size(18.dp),
                )
            }
        }

        // The divider is inside the Column's padding, so it is inset 20dp on each side. It sits
        // 16dp below the content and 16dp above the row's bottom edge.
        if (showDivider) {
            Spacer(Modifier.height(16.dp))
            HorizontalDivider(
                color = mineLine,
                thickness = 0.5.dp,
            )
        }
    }
}
