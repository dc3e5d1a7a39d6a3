/*
 * Renders an interview progress card and a dialog with the full no-show instructions. The card has
 * a header with an optional tappable instructions link, followed by a vertical timeline of steps.
 * Each step's state string sets its dot, connector and text styling. Tapping the link only invokes
 * onInstructionsClick, so showing InterviewNoShowInstructionsDialog is left to the caller.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.model.InterviewNoShowInstructions
import com.solnevan.talent.domain.common.messages.model.InterviewProgressItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The header link appears only when instructions is non-null. An empty progress list still draws
 * the header above an empty, padded column.
 */
@Composable
fun InterviewProgressCard(
    progress: List<InterviewProgressItem>,
    instructions: InterviewNoShowInstructions?,
    onInstructionsClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("面试进度", modifier = Modifier.weight(1f), color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
            if (instructions != null) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(onClick = onInstructionsClick)
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Outlined.WarningAmber, null, Modifier.size(17.dp), AppColor.textSub)
                    // A blank title falls back to the same fixed label that the dialog uses, so
                    // the link and the dialog title match.
                    Text(instructions.title.ifBlank { "爽约说明" }, color = AppColor.textSub, fontSize = AppTypography.size13)
                }
            }
        }
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // lastIndex is -1 for an empty list, so no row is flagged as last. With three items,
            // only index 2 gets isLast = true.
            progress.forEachIndexed { index, item ->
                InterviewProgressRow(item, isLast = index == progress.lastIndex)
            }
        }
    }
}

@Composable
private fun InterviewProgressRow(item: InterviewProgressItem, isLast: Boolean) {
    val dotColor = interviewProgressColor(item.state)
    // Only "pending" dims the title and description. A step with an unknown state gets the muted
    // dot color but keeps the main text colors.
    val textColor = if (item.state == "pending") AppColor.textSub else AppColor.textMain
    val descColor = if (item.state == "pending") AppColor.placeholder else AppColor.textSub
    // IntrinsicSize.Min sizes the row to its text column, bottom padding included. That lets the
    // fillMaxHeight timeline column stretch the connector down to the next step's dot.
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
        Box(modifier = Modifier.width(20.dp).fillMaxHeight()) {
            // Connector line down to the next step, omitted for the last one
            if (!isLast) {
                // The segment below a step turns primary only when that step is completed. A line
                // leaving a current step stays in the neutral line color.
                val lineColor = if (item.state == "completed") AppColor.primary else AppColor.line
                // The line starts 13dp down, where a 9dp dot placed at 4dp ends. A 12dp current
                // dot reaches 16dp and covers the line's first 3dp, because the dot is drawn after
                // the line.
                Box(modifier = Modifier.align(Alignment.TopCenter).padding(top = 13.dp).width(1.dp).fillMaxHeight().background(lineColor))
            }
            Box(modifier = Modifier.align(Alignment.TopCenter).padding(top = 4.dp).size(if (item.state == "current") 12.dp else 9.dp).clip(CircleShape).background(dotColor))
        }
        // The 22dp bottom padding spaces consecutive steps apart. The last step drops it so the
        // card ends flush.
        Column(modifier = Modifier.weight(1f).padding(start = 10.dp, bottom = if (isLast) 0.dp else 22.dp)) {
            Text(item.title, color = textColor, fontSize = AppTypography.size15, fontWeight = if (item.state == "current") AppTypography.weightSemiBold else AppTypography.weightMedium)
            Text(item.description, modifier = Modifier.padding(top = 4.dp), color = descColor, fontSize = AppTypography.size13)
            // A timestamp of zero or less is treated as absent, so no date line is shown.
            if (item.occurredAt > 0) {
                Text(DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", item.occurredAt), modifier = Modifier.padding(top = 3.dp), color = AppColor.placeholder, fontSize = AppTypography.size12)
            }
        }
    }
}

@Composable
private fun interviewProgressColor(s: String): Color = when (s) {
    "completed" -> AppColor.primary
    "current" -> AppColor.warning
    "stopped" -> AppColor.danger
    else -> AppColor.placeholder
}

/**
 * Both dismissing the dialog and pressing its single primary button call the same onDismiss.
 */
@Composable
fun InterviewNoShowInstructionsDialog(
    instructions: InterviewNoShowInstructions,
    onDismiss: () -> Unit,
) {
    ChatCenterDialog(
        title = instructions.title.ifBlank { "爽约说明" },
        onDismiss = onDismiss,
        content = {
            Text(
                text = instructions.content,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                lineHeight = AppTypography.size22,
            )
        },
        actions = {
            ChatDialogButton("知道了", onDismiss, primary = true)
        },
    )
}
