package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInformationStreamNavigationEvent
import com.solnevan.talent.ui.components.AuthNoticeDialog
import kotlinx.coroutines.delay

// Routes an information stream event to its semantic action, or opens its link when the action
// is missing or not handled.
fun NavHostController.navigateInformationStreamEvent(
    event: ChatInformationStreamNavigationEvent,
    ctx: AppNavContext,
) {
    val action = event.semanticAction
    if (action != null &&
        navigateSemanticAction(action, ctx.context, ctx.tokenManager)
    ) {
        return
    }
    // A blank or whitespace-only url opens nothing.
    event.url.trim().takeIf { it.isNotBlank() }?.let { url ->
        ctx.openLink(url, "")
    }
}

// Shows a pending company verification notice, fetched after a short delay.
@Composable
internal fun CompanyVerifyNoticeDialog(
    consumeNotice: () -> String?,
    onConfirm: () -> Unit,
) {
    var notice by remember {
        mutableStateOf<String?>(null)
    }
    // Keyed on Unit, so the notice is consumed once, 1500 ms after this enters composition;
    // leaving composition sooner cancels it before consuming.
    LaunchedEffect(Unit) {
        delay(1500)
        notice = consumeNotice()
    }
    // Nothing is shown until a notice arrives, or at all if none was pending.
    val message = notice ?: return
    AuthNoticeDialog(
        message = message,
        onDismiss = {
            notice = null
        },
        onConfirm = {
            notice = null
            onConfirm()
        },
    )
}
