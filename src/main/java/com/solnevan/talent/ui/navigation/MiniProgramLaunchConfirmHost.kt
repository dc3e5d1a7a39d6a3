/*
 * Shows a leave-the-app confirmation dialog whenever the mini program launch coordinator emits a
 * pending request. Confirming tries to open the request's target, then falls back to its semantic
 * navigation action, and shows a toast if neither works. The latest non-null request is kept in
 * local state, and both buttons clear it and call consume on the coordinator.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.solnevan.talent.core.navigation.MiniProgramLaunchCoordinator
import com.solnevan.talent.core.navigation.MiniProgramLaunchRequest
import com.solnevan.talent.core.navigation.MiniProgramLauncher
import com.solnevan.talent.core.navigation.miniProgramLaunchCoordinator
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.components.AppActionConfirmDialog

const val MINI_PROGRAM_LEAVE_HINT = "即将离开宠才宝，在微信打开"

@Composable
fun MiniProgramLaunchConfirmHost(
    navController: NavHostController,
    context: Context,
    tokenManager: TokenManager
) {
    val coordinator = remember(context) { context.miniProgramLaunchCoordinator() }
    val request = remember { mutableStateOf<MiniProgramLaunchRequest?>(null) }

    // Null emissions are ignored, so the dialog closes only through confirm or dismiss, not when
    // the coordinator clears its pending request.
    LaunchedEffect(coordinator) {
        coordinator.pendingRequest.collect { next ->
            if (next != null) request.value = next
        }
    }

    // Returning early keeps the dialog out of composition until a request is held.
    val active = request.value ?: return
    // Keyed on active, so the lambda always captures the current request's target and fallback.
    val confirm = remember(coordinator, context, active, navController, tokenManager) {
        {
            // Cleared before launching, so the dialog closes whether or not opening succeeds.
            request.value = null
            coordinator.consume()
            val opened = MiniProgramLauncher.open(context, active.target)
            if (!opened) {
                val fallback = active.fallback
                // A null fallback counts as not opened and leads straight to the toast.
                val fallbackOpened = fallback != null &&
                    navController.navigateSemanticAction(fallback, context, tokenManager, 1)
                if (!fallbackOpened) {
                    AppToast.show("暂时无法打开微信小程序")
                }
            }
        }
    }
    val dismiss = remember(coordinator) {
        {
            request.value = null
            coordinator.consume()
        }
    }

    AppActionConfirmDialog(
        null,
        MINI_PROGRAM_LEAVE_HINT,
        "允许",
        "取消",
        confirm,
        dismiss
    )
}
