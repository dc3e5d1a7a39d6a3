/*
 * Defines the contact-exchange dialogs for a chat screen and a separate company-shield
 * confirmation dialog. All of them draw on shared chat dialog containers and buttons.
 * ChatContactDialogs is a stateless host: the caller's flags and the pending apply request decide
 * which dialogs are composed, and user choices go back through callbacks. The only local state is
 * the typed WeChat ID, which lives inside the supplement dialog.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.ui.components.AppUnderlineTextField
import com.solnevan.talent.ui.theme.AppColor

/**
 * Each dialog is gated by its own independent check, so any combination of the four can be
 * composed at once. The caller must clear a flag, or null out apply, to hide that dialog.
 */
@Composable
fun ChatContactDialogs(
    showRequest: Boolean,
    apply: ImCardAction.ContactApply?,
    showCall: Boolean,
    isLoading: Boolean,
    privateCallTitle: String,
    onDismissRequest: () -> Unit,
    onApplyContact: (String) -> Unit,
    onDismissApply: () -> Unit,
    onRespondApply: (ImCardAction.ContactApply, Boolean) -> Unit,
    onDismissCall: () -> Unit,
    onConfirmCall: () -> Unit,
    showWechatSupplement: Boolean,
    isSaving: Boolean,
    onDismissWechatSupplement: () -> Unit,
    onSaveWechatSupplement: (String) -> Unit,
) {
    if (showRequest) {
        // Maps the two rows to fixed type keys, so onApplyContact receives either "mobile" or
        // "wechat" and nothing else.
        ChatContactRequestDialog(
            onDismiss = onDismissRequest,
            onMobileClick = { onApplyContact("mobile") },
            onWechatClick = { onApplyContact("wechat") },
        )
    }
    // The captured request is passed back with the answer, so the handler knows which apply it is
    // responding to. Agree sends true and reject sends false.
    apply?.let { request ->
        ChatContactApplyDialog(
            onDismiss = onDismissApply,
            onAgreeClick = { onRespondApply(request, true) },
            onRejectClick = { onRespondApply(request, false) },
        )
    }
    if (showCall) {
        ChatContactCallDialog(
            isLoading = isLoading,
            title = privateCallTitle,
            onDismiss = onDismissCall,
            onConfirm = onConfirmCall,
        )
    }
    if (showWechatSupplement) {
        ChatWechatSupplementDialog(
            isSaving = isSaving,
            onDismiss = onDismissWechatSupplement,
            onSave = onSaveWechatSupplement,
        )
    }
}

@Composable
fun ChatContactRequestDialog(
    onDismiss: () -> Unit,
    onMobileClick: () -> Unit,
    onWechatClick: () -> Unit,
) {
    ChatBottomSheetDialog(
        title = "交换联系方式",
        onDismiss = onDismiss,
    ) {
        ContactRequestRow(
            title = "交换手机号",
            subtitle = "向对方发送手机号交换申请",
            onClick = onMobileClick,
        )
        ContactRequestRow(
            title = "交换微信号",
            subtitle = "向对方发送微信号交换申请",
            onClick = onWechatClick,
        )
    }
}

@Composable
private fun ContactRequestRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The title and the muted subtitle stack inside a single clickable row, so a tap anywhere on
    // the row fires onClick.
    ChatBottomSheetClickableRow(onClick = onClick) {
        Text(title, color = AppColor.textMain)
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 4.dp),
            color = AppColor.textMuted,
        )
    }
}

@Composable
fun ChatContactApplyDialog(
    onDismiss: () -> Unit,
    onAgreeClick: () -> Unit,
    onRejectClick: () -> Unit,
) {
    ChatCenterDialog(
        title = "交换联系方式",
        onDismiss = onDismiss,
        content = { Text("对方想与你交换联系方式，是否同意？") },
        actions = {
            ChatDialogButton("拒绝", onRejectClick)
            ChatDialogButton("同意", onAgreeClick, primary = true)
        },
    )
}

@Composable
fun ChatContactCallDialog(
    isLoading: Boolean,
    title: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // A blank title (empty or whitespace only) falls back to the built-in notice about getting a
    // short-lived privacy number. While isLoading is true, both buttons are disabled, so the user
    // can neither cancel nor confirm a second time.
    ChatCenterDialog(
        title = "电话联系",
        onDismiss = onDismiss,
        content = {
            Text(
                text = title.ifBlank { "系统将为本次通话获取短时隐私号，确认后再拨打。" },
                modifier = Modifier.fillMaxWidth(),
                color = AppColor.textSub,
            )
        },
        actions = {
            ChatDialogButton("取消", onClick = onDismiss, enabled = !isLoading)
            ChatDialogButton(
                text = if (isLoading) "获取中..." else "立即呼叫",
                onClick = onConfirm,
                enabled = !isLoading,
                primary = true,
            )
        },
    )
}

@Composable
fun ChatWechatSupplementDialog(
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Starts empty and survives recomposition, but it is lost once the dialog leaves composition,
    // so reopening the dialog clears the input.
    var wechat by remember { mutableStateOf("") }
    ChatCenterDialog(
        title = "填写微信号",
        onDismiss = onDismiss,
        content = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("交换微信前，请先填写你的微信号。", color = AppColor.textSub)
                // Every edit is trimmed, so spaces at either end never stay in the field; for
                // example, " abc " is stored as "abc". Save is enabled only when the trimmed text
                // is non-blank and no save is running.
                AppUnderlineTextField(
                    value = wechat,
                    onValueChange = { wechat = it.trim() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    placeholder = "请输入微信号",
                    maxLength = 50,
                )
            }
        },
        actions = {
            ChatDialogButton("取消", onClick = onDismiss, enabled = !isSaving)
            ChatDialogButton(
                text = if (isSaving) "保存中..." else "保存并继续",
                onClick = { onSave(wechat) },
                enabled = !isSaving && wechat.isNotBlank(),
                primary = true,
            )
        },
    )
}

@Composable
fun ChatShieldCompanyDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Unlike the call and WeChat dialogs, this one has no loading flag, so both buttons stay
    // enabled after a tap. Confirm can therefore fire again until the caller removes the dialog.
    ChatCenterDialog(
        title = "屏蔽该企业",
        onDismiss = onDismiss,
        content = { Text("屏蔽后，该企业将不可搜寻到你的职位、也接收不到你的投递，确定选择该设置吗？") },
        actions = {
            ChatDialogButton("取消", onClick = onDismiss)
            ChatDialogButton("屏蔽", onClick = onConfirm, primary = true)
        },
    )
}
