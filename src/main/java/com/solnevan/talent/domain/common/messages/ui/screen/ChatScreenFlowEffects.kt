/*
 * Turns chat UI state and event streams into one-shot side effects. Messages, a private-call
 * number and a close request are each handled when their state field changes, then cleared through
 * the view model so they do not repeat. Picker and plugin flows are forwarded to callbacks or view
 * model calls.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel
import com.solnevan.talent.ui.components.ShareBottomSheet
import kotlinx.coroutines.delay

@Composable
fun ChatScreenFlowEffects(
    context: Context,
    state: ChatUiState,
    viewModel: ChatViewModel,
    onBack: () -> Unit,
    onPickLocationClick: () -> Unit,
    onUrgeRequested: (imAccountId: Int) -> Unit,
    onPrivateCallRequested: () -> Unit,
    onPrivateCallResolved: () -> Unit,
) {
    // Avatars are marked visible on resume and hidden on pause or disposal; a new key restarts the
    // pair.
    LifecycleResumeEffect(
        key1 = viewModel.sdkTargetId,
        key2 = viewModel.conversationId,
    ) {
        viewModel.onCardAvatarsVisible()
        onPauseOrDispose { viewModel.onCardAvatarsHidden() }
    }

    // Clearing resets the key to null, which relaunches the effect, but the null check makes that
    // run a no-op.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            AppToast.show(it)
            viewModel.clearError()
        }
    }
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }

    // The number is consumed last, so the null it leaves does not dial again.
    LaunchedEffect(state.privateCallNumber) {
        val number = state.privateCallNumber ?: return@LaunchedEffect
        onPrivateCallResolved()
        dialContactPhone(context, number)
        viewModel.logContactCall()
        viewModel.consumePrivateCallNumber()
    }

    LaunchedEffect(state.closeChatPage) {
        if (state.closeChatPage) {
            // If closeChatPage changes during this wait, the effect is cancelled and onBack is
            // skipped.
            delay(300)
            onBack()
        }
    }

    LaunchedEffect(Unit) {
        ChatLocationPickEvents.events.collect { result ->
            val address = result.address.trim()
            if (address.isBlank()) return@collect

            // Both coordinates must parse; "31.2" and "121.5" send a location, while null or "abc"
            // shows the toast.
            val lat = result.latitude?.toDoubleOrNull()
            val lng = result.longitude?.toDoubleOrNull()
            if (lat != null && lng != null) {
                viewModel.sendLocation(
                    address = address,
                    latitude = lat,
                    longitude = lng,
                )
            } else {
                AppToast.show("位置信息无效")
            }
        }
    }

    // Keyed on Unit, so each collector runs once for the composable's lifetime.
    LaunchedEffect(Unit) {
        ImKitPluginActions.locationPickEvents.collect { onPickLocationClick() }
    }
    LaunchedEffect(Unit) {
        ImKitPluginActions.urgeEvents.collect { onUrgeRequested(0) }
    }
    LaunchedEffect(Unit) {
        ImKitPluginActions.phoneContactEvents.collect { onPrivateCallRequested() }
    }
    LaunchedEffect(Unit) {
        ImKitPluginActions.resumeShareEvents.collect {
            viewModel.shareCurrentCandidateResume()
        }
    }

    // Dismissing consumes the share data, which removes the sheet.
    state.resumeShareData?.toWebPageOrNull()?.let { shareData ->
        ShareBottomSheet(
            visible = true,
            content = shareData,
            onDismiss = viewModel::consumeResumeShareData,
            platforms = listOf(
                SharePlatform.WECHAT_FRIEND,
                SharePlatform.WECHAT_MOMENTS,
                SharePlatform.QQ_FRIEND,
                SharePlatform.QQ_ZONE,
                SharePlatform.WEIBO,
            ),
        )
    }
}
