/*
 * Shows a confirm dialog that animates in after its first composition and animates out before
 * reporting dismissal, plus a progress overlay the user cannot dismiss. Every close request from
 * the confirm dialog goes through closeAppActionConfirmDialog, which hides the content, waits for
 * the exit animation and then calls the caller's onDismiss. While isConfirming is true, these
 * close requests are ignored.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AppActionConfirmDialog(
    title: String?,
    message: String,
    confirmText: String,
    dismissText: String? = "取消",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    iconRes: Int? = null,
    isConfirming: Boolean = false
) {
    // Starts false so that AnimatedVisibility plays the enter animation when the LaunchedEffect
    // below sets it to true.
    val dialogVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        dialogVisible.value = true
    }

    // Keyed on isConfirming so the overlay's dismiss callback checks the current value instead of
    // one captured in an earlier composition.
    val onClose = remember(isConfirming, scope, onDismiss) {
        {
            closeAppActionConfirmDialog(
                isConfirming = isConfirming,
                scope = scope,
                dialogVisible = dialogVisible,
                afterClose = onDismiss
            )
        }
    }

    AppDialogOverlay(
        onDismiss = onClose,
        dismissOnBackPress = !isConfirming,
        dismissOnClickOutside = !isConfirming
    ) {
        AnimatedVisibility(
            visible = dialogVisible.value,
            enter = AppMotion.centerEnter(),
            exit = AppMotion.centerExit()
        ) {
            AppActionConfirmDialogContent(
                title = title,
                message = message,
                iconRes = iconRes,
                dismissText = dismissText,
                confirmText = confirmText,
                isConfirming = isConfirming,
                onClose = {
                    closeAppActionConfirmDialog(
                        isConfirming = isConfirming,
                        scope = scope,
                        dialogVisible = dialogVisible,
                        afterClose = onDismiss
                    )
                },
                onConfirm = onConfirm
            )
        }
    }
}

private fun closeAppActionConfirmDialog(
    isConfirming: Boolean,
    scope: CoroutineScope,
    dialogVisible: MutableState<Boolean>,
    afterClose: () -> Unit
) {
    // Ignores close requests during confirmation, in line with the disabled back-press and
    // outside-click dismissal.
    if (isConfirming) return
    dialogVisible.value = false
    // The coroutine is cancelled if the dialog leaves composition, and then afterClose is not
    // called.
    scope.launch {
        // Let the exit animation play before notifying the caller.
        delay(300L)
        afterClose()
    }
}

@Composable
fun AppActionProgressDialog(visible: Boolean) {
    // When not visible, nothing is composed, so the overlay vanishes without an exit animation.
    if (!visible) return
    // Both dismiss flags are off and onDismiss does nothing, so only the caller can hide it by
    // passing visible = false.
    AppDialogOverlay(
        onDismiss = {},
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        scrimColor = AppColor.scrim.copy(alpha = 0.18f)
    ) {
        ProgressHudDialog(visible = true)
    }
}
