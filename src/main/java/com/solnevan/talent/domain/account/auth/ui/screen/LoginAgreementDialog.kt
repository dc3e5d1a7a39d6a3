/*
 * Shows a modal that asks the user to accept the agreements before logging in. Each button and
 * link only calls back, so checking the box, navigating and closing the dialog are left to the
 * caller.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 登录前未勾选协议时弹出：同意后由调用方勾选并继续登录，取消则放弃本次操作。
 * 协议链接 type 1 为用户协议，2 为隐私政策，与 PrivacyRow 一致。
 */
@Composable
fun LoginAgreementDialog(
    onDismiss: () -> Unit,
    onAgree: () -> Unit,
    onOpenAgreement: (type: Int) -> Unit,
) {
    // A fixed link blue, distinct from the theme primary used on the confirm button.
    val linkColor = Color(0xFF4A90E2)
    // Tapping outside or pressing back goes to onDismiss, the same path as the decline button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("服务协议及隐私保护", color = AppColor.textMain, fontSize = AppTypography.size16) },
        text = {
            Column {
                Text("为保障您的合法权益，请阅读并同意以下协议后登录：", color = AppColor.textSub, fontSize = AppTypography.size14)
                // The two links sit side by side in one Row. Each is clickable only over its own
                // text and passes its own type code.
                Row {
                    Text(
                        text = "《用户协议》",
                        color = linkColor,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.clickable { onOpenAgreement(1) },
                    )
                    Text(
                        text = "《隐私政策》",
                        color = linkColor,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.clickable { onOpenAgreement(2) },
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onAgree) { Text("同意并继续", color = AppColor.primary) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("不同意", color = AppColor.textSub) }
        },
    )
}
