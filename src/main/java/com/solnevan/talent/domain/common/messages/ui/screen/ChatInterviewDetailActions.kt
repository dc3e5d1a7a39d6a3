/*
 * Draws the action controls of an interview detail screen: an overflow menu, a bottom bar of up to
 * two buttons, and a host that shows one dialog per InterviewDetailDialog type. These controls
 * only report taps and results through callbacks, so the caller decides what each
 * InterviewAvailableAction or dialog result does. Text typed or stars picked in a dialog stay in
 * local state until confirm hands them out.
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewDetailDialog
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewDetailDialogType
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun InterviewDetailMoreMenu(actions: List<InterviewAvailableAction>, enabled: Boolean, onActionClick: (InterviewAvailableAction) -> Unit) {
    // With no actions, the whole menu is left out, including its trigger button.
    if (actions.isEmpty()) return
    var expanded by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) { IconButton(onClick = { expanded = true }, enabled = enabled) { Icon(painterResource(R.drawable.ic_more_horizontal), contentDescription = "\u66f4\u591a", tint = AppColor.textSub, modifier = Modifier.size(22.dp)) }
        // Actions keyed cancel, no_show or no_show_complaint change only their text color. Whether
        // any item can be tapped depends on the enabled parameter alone.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) { actions.forEach { action -> val disabled = action.key in setOf("cancel", "no_show", "no_show_complaint")
                // The menu is closed before the callback runs, so it is already dismissed whatever
                // the callback does.
                DropdownMenuItem(text = { Text(action.name, color = if (disabled) AppColor.disabled else AppColor.textSub) }, onClick = { expanded = false; onActionClick(action) }, enabled = enabled) } } } }

@Composable
internal fun InterviewDetailBottomBar(layout: InterviewDetailActionLayout, enabled: Boolean, onActionClick: (InterviewAvailableAction) -> Unit) {
    // Without a primary action nothing is drawn, even if a secondary action exists.
    val primary = layout.primaryAction ?: return
    Column(modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding()) { HorizontalDivider(color = AppColor.line)
        // Both buttons take weight 1. With a secondary action they split the row evenly, and the
        // secondary comes first. Without one, the primary spans the full width.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) { layout.secondaryAction?.let { InterviewBottomButton(it.name, false, enabled, { onActionClick(it) }, Modifier.weight(1f)) }
            InterviewBottomButton(primary.name, true, enabled, { onActionClick(primary) }, Modifier.weight(1f)) } } }

/**
 * A disabled button uses the disabled background and the primary text color, whatever isPrimary
 * says. Otherwise isPrimary picks the primary or secondary color pair.
 */
@Composable
private fun InterviewBottomButton(text: String, isPrimary: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val primaryBg = colorResource(R.color.im_card_action_primary_bg); val primaryText = colorResource(R.color.im_card_action_primary_text)
    val secondaryBg = colorResource(R.color.im_card_action_secondary_bg); val secondaryText = colorResource(R.color.im_card_action_secondary_text)
    val disabledBg = colorResource(R.color.im_disabled_button_bg)
    // The clickable uses the same enabled flag, so a disabled button also ignores taps.
    Box(modifier = modifier.height(48.dp).clip(RoundedCornerShape(6.dp)).background(if (!enabled) disabledBg else if (isPrimary) primaryBg else secondaryBg).clickable(enabled = enabled, onClick = onClick), contentAlignment = Alignment.Center) { Text(text, color = if (!enabled || isPrimary) primaryText else secondaryText, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold) } }

/**
 * Picks the dialog by dialog.type and sends its result to the matching callback. Cancel buttons
 * call onDismiss, which is also passed to each dialog.
 */
@Composable
internal fun InterviewDetailDialogHost(dialog: InterviewDetailDialog, onDismiss: () -> Unit, onConfirm: (String) -> Unit, onCompleteResult: (Int, String) -> Unit, onEvaluate: (Int, String) -> Unit) {
    // A plain confirmation has no text, so onConfirm gets an empty string.
    when (dialog.type) { InterviewDetailDialogType.CONFIRM -> ChatCenterDialog(dialog.title, onDismiss, content = { Text(dialog.message, color = AppColor.textSub) }, actions = { ChatDialogButton("\u518d\u60f3\u60f3", onDismiss); ChatDialogButton(dialog.confirmText, { onConfirm("") }, primary = true) })
        InterviewDetailDialogType.VIEW_RESULT -> ChatCenterDialog(dialog.title, onDismiss, content = { Text(dialog.message, color = AppColor.textSub) }, actions = { ChatDialogButton(dialog.confirmText, onDismiss, primary = true) })
        // The reason is remembered state within this branch. An edit that would go past 300
        // characters is rejected whole and the previous text is kept, so a long paste is dropped
        // rather than cut. The reason is trimmed on confirm, so input made only of whitespace
        // arrives empty.
        InterviewDetailDialogType.REASON_INPUT -> { var reason by remember { mutableStateOf("") }; ChatCenterDialog(dialog.title, onDismiss, content = { AppDialogTextField(reason, { if (it.length <= 300) reason = it }, Modifier.fillMaxWidth(), placeholder = dialog.reasonPlaceholder, maxLength = 300) }, actions = { ChatDialogButton("\u53d6\u6d88", onDismiss); ChatDialogButton(dialog.confirmText, { onConfirm(reason.trim()) }, primary = true) }) }
        // The options are given as code and label pairs with codes 1, 2 and 3, and
        // dialog.initialFeedback sets the starting selection.
        InterviewDetailDialogType.COMPLETE_RESULT -> ChatInterviewFeedbackDialog(false, onCompleteResult, onDismiss, dialog.title, dialog.message, listOf(1 to "\u901a\u8fc7", 2 to "\u8003\u8651\u4e2d", 3 to "\u4e0d\u5408\u9002"), submitText = "\u786e\u8ba4\u63d0\u4ea4", initialSelected = dialog.initialFeedback)
        // The score starts at 5, and tapping star n sets it to n, so it never drops below 1. For
        // example, tapping the third star gives 3, so stars 1 to 3 are filled in the warning color
        // and 4 and 5 use the disabled color. The comment is capped at 500 characters by the same
        // reject rule as the reason. The message appears as a muted hint only when it is not
        // blank.
        InterviewDetailDialogType.EVALUATE -> { var score by remember { mutableIntStateOf(5) }; var content by remember { mutableStateOf("") }; ChatCenterDialog(dialog.title, onDismiss, content = { Column { Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) { for (index in 1..5) Text(if (index <= score) "\u2605" else "\u2606", modifier = Modifier.clickable { score = index }, color = if (index <= score) AppColor.warning else AppColor.disabled, fontSize = AppTypography.size26) }; Spacer(Modifier.height(8.dp)); AppDialogTextField(content, { if (it.length <= 500) content = it }, Modifier.fillMaxWidth(), placeholder = dialog.reasonPlaceholder, maxLength = 500); if (dialog.message.isNotBlank()) Text(dialog.message, modifier = Modifier.padding(top = 8.dp), color = AppColor.textMuted, fontSize = AppTypography.size12) } }, actions = { ChatDialogButton("\u53d6\u6d88", onDismiss); ChatDialogButton(dialog.confirmText, { onEvaluate(score, content.trim()) }, primary = true) }) } } }
