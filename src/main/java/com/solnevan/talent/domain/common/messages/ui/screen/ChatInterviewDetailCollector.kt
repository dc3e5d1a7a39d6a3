/*
 * Turns each ChatInterviewDetailEffect into an Android side effect or a navigation callback.
 * Check-in and calendar effects act at once when permission is already held. Otherwise they record
 * pending work in the shared MutableState fields and trigger the matching permission requester, so
 * the work can resume after the permission result. Navigation effects only forward their ids and
 * names to the supplied callbacks.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.MultiplePermissionRequester
import com.solnevan.talent.core.util.InterviewCalendarHelper
import com.solnevan.talent.domain.common.location.ui.hasLocationPermission
import com.solnevan.talent.domain.common.location.ui.locateCurrentPosition
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailEffect
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

/** [ChatInterviewDetailEffect] sink —— 由 [ChatInterviewDetailScreen] 调用,
 *  把 Effect 翻译成系统副作用(日历写入 / 拨号 / 权限弹窗)与页面跳转回调:
 *  - [onOpenOffer]:打开 offer(offerId)
 *  - [onPreviewOffer]:预览 offer(interviewId)
 *  - [onOpenChat]:跳转会话
 *  - [onOpenReinvite]:跳转重新邀约会话 */
internal class ChatInterviewDetailCollector(
    private val context: Context,
    private val locationPermission: MultiplePermissionRequester,
    private val calendarPermission: MultiplePermissionRequester,
    private val onOpenOffer: (offerId: Int) -> Unit,
    private val onPreviewOffer: (interviewId: Int) -> Unit,
    private val onOpenChat: (conversationId: Int, peerUserId: Int, peerName: String) -> Unit,
    private val onOpenReinvite: (conversationId: Int, peerUserId: Int, peerName: String, peerJobId: Int) -> Unit,
    private val viewModel: ChatInterviewDetailViewModel,
    private val pendingCheckInState: MutableState<Boolean>,
    private val pendingCalendarState: MutableState<ChatInterviewDetailEffect.WriteCalendar?>,
    private val pendingCalendarGrantState: MutableState<Boolean>,
) : FlowCollector<ChatInterviewDetailEffect> {
    override suspend fun emit(value: ChatInterviewDetailEffect) {
        when (value) {
            is ChatInterviewDetailEffect.Dial -> {
                // Opens the dialer with the number filled in rather than placing the call; for
                // example, a phoneNumber of 12345 becomes the URI tel:12345.
                context.startActivity(
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:${value.phoneNumber}")),
                )
            }
            ChatInterviewDetailEffect.RequestCheckIn -> {
                // Without permission, no position is read now; the pending flag records that a
                // check-in is still owed once the permission result comes back.
                if (hasLocationPermission(context)) {
                    // 已授权 → 直接拿 location 不进弹窗
                    locateCurrentPosition(context, null) { position ->
                        viewModel.submitCheckIn(position.latitude, position.longitude)
                    }
                } else {
                    // 未授权 → 记下待签到并触动权限 dialog
                    pendingCheckInState.value = true
                    // The flag is set before the request, so it is already true when the
                    // permission result is handled.
                    locationPermission.request()
                }
            }
            is ChatInterviewDetailEffect.WriteCalendar -> {
                // With calendar permission the event is written now and the outcome is shown in a
                // toast. Without it, the whole effect is stored so the same title, description and
                // start time are still available after the grant.
                if (InterviewCalendarHelper.hasPermission(context)) {
                    val ok = InterviewCalendarHelper.addOrUpdateEvent(
                        context = context,
                        interviewId = value.interviewId,
                        title = value.title,
                        description = value.description,
                        startMillis = value.startMillis,
                    )
                    // Only a false return from the helper shows the failure message.
                    AppToast.show(if (ok) "已写入系统日历" else "写入日历失败")
                } else {
                    // Both pending values are set before the request, so they are in place when
                    // the permission result is handled.
                    pendingCalendarState.value = value
                    pendingCalendarGrantState.value = true
                    calendarPermission.request()
                }
            }
            is ChatInterviewDetailEffect.OpenOffer -> {
                // Navigation effects pass their fields unchanged to the screen's callbacks and
                // touch no permission or pending state.
                onOpenOffer(value.offerId)
            }
            is ChatInterviewDetailEffect.OpenOfferPreview -> {
                onPreviewOffer(value.interviewId)
            }
            is ChatInterviewDetailEffect.OpenChat -> {
                onOpenChat(value.conversationId, value.peerUserId, value.peerName)
            }
            is ChatInterviewDetailEffect.OpenReinvite -> {
                // This differs from OpenChat only by also passing peerJobId.
                onOpenReinvite(value.conversationId, value.peerUserId, value.peerName, value.peerJobId)
            }
            // The screen's own effects are handled in ChatInterviewDetailScreen.
            else -> Unit
        }
    }
}
