/*
 * Shows the detail of one chat interview and turns the view model's effects into platform actions:
 * location check-in, writing a calendar event, opening a map, dialing, and navigating to other
 * screens. State comes in from the view model's state flow; one-off effects come through its
 * effects flow and are handled in a single collector started once. Location and calendar effects
 * may wait for a permission answer. The pending flags remember the request, and LaunchedEffects
 * keyed on the permission state finish or drop it. Buttons, dialogs and the modify and reinvite
 * forms all call back into the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.Manifest
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.PermissionRequestState
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.core.util.InterviewCalendarHelper
import com.solnevan.talent.domain.common.location.ui.HuaweiMapLocationModule
import com.solnevan.talent.domain.common.location.ui.locateCurrentPosition
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailEffect
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewDetailActionPolicy
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormValue
import com.solnevan.talent.domain.common.messages.ui.viewmodel.defaultInterviewInviteTime
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.ErrorState
import com.solnevan.talent.ui.components.LoadingIndicator
import com.solnevan.talent.ui.theme.AppColor

/**
 * 面试详情页
 *
 * 聚合信息竖滚，按钮底部固定，按 [InterviewDetailData.availableActions] 显示
 */
@Composable
fun ChatInterviewDetailScreen(
    onBack: () -> Unit,
    onOpenOffer: (Int) -> Unit = {},
    onPreviewOffer: (Int) -> Unit = {},
    onOpenChat: (targetUserId: Int, targetIdentity: Int, targetName: String) -> Unit = { _, _, _ -> },
    onOpenReinvite: (targetUserId: Int, targetIdentity: Int, targetName: String, interviewId: Int) -> Unit = { _, _, _, _ -> },
    viewModel: ChatInterviewDetailViewModel = hiltViewModel(),
) {
    // The holder is kept as well as the delegated value because the content and the collector are
    // given the State object and read it themselves.
    val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val context = LocalContext.current
    // Back from a page this one opened (the offer sent from its preview), the detail is asked again, so its
    // actions follow the server's (查看录用 in place of 发送录用); the first resume finds no detail yet.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { if (uiState.detail != null) viewModel.load() }

    // Holds a calendar write that is waiting for permission; its state object is also handed to
    // the collector.
    val pendingCalendarState = remember { mutableStateOf<ChatInterviewDetailEffect.WriteCalendar?>(null) }
    var pendingCalendar by pendingCalendarState
    var showActionSheet by remember { mutableStateOf(false) }
    // The holder goes to the content; the instructions dialog near the end shows while it is true
    // and clears it on dismiss.
    val showNoShowState = remember { mutableStateOf(false) }
    var showNoShow by showNoShowState
    val showMapNav = remember { mutableStateOf(false) }
    // True while a check-in wanted a location but permission had not been granted yet.
    val pendingCheckInState = remember { mutableStateOf(false) }
    var pendingCheckIn by pendingCheckInState

    val locationPermission = rememberMultiplePermissionRequest(
        configs = permissionConfigs(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ),
    )
    // Keyed on both values, so granting permission after request() reruns this and finishes the
    // check-in. The flag is cleared before locating so a later rekey cannot submit a second time.
    LaunchedEffect(locationPermission.isGranted, pendingCheckIn) {
        if (locationPermission.isGranted && pendingCheckIn) {
            pendingCheckIn = false
            // The callback's value carries latitude and longitude, which are passed to
            // submitCheckIn in that order.
            locateCurrentPosition(context, null) { lng -> viewModel.submitCheckIn(lng.latitude, lng.longitude) }
        }
    }
    locationPermission.Render()

    // Set only while a calendar write is waiting on the permission answer, so a grant with no
    // pending write does nothing.
    val pendingCalendarGrantState = remember { mutableStateOf(false) }
    var pendingCalendarGrant by pendingCalendarGrantState
    val calendarPermission = rememberMultiplePermissionRequest(
        configs = permissionConfigs(
            listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        ),
    )
    // Keyed on the full state rather than isGranted, so a denial also reruns this and drops the
    // waiting write.
    LaunchedEffect(calendarPermission.state, pendingCalendarGrant) {
        when (calendarPermission.state) {
            PermissionRequestState.Granted -> {
                if (pendingCalendarGrant) {
                    pendingCalendarGrant = false
                    // The pending event is taken and cleared before writing, so the same event is
                    // not written twice when this effect runs again.
                    val calendar = pendingCalendar
                    pendingCalendar = null
                    if (calendar != null) {
                        val written = InterviewCalendarHelper.addOrUpdateEvent(
                            context = context,
                            interviewId = calendar.interviewId,
                            title = calendar.title,
                            description = calendar.description,
                            startMillis = calendar.startMillis,
                        )
                        AppToast.show(if (written) "已写入系统日历" else "写入日历失败")
                    }
                }
            }
            // On denial the queued event is discarded silently, with no toast.
            PermissionRequestState.Denied, PermissionRequestState.PermanentlyDenied -> {
                pendingCalendarGrant = false
                pendingCalendar = null
            }
            else -> Unit
        }
    }
    calendarPermission.Render()

    // Keyed on Unit, so the collector starts once and lives as long as this screen's composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is ChatInterviewDetailEffect.RequestLocation -> {
                    // If permission is already granted, the location is read at once; otherwise
                    // the request is marked pending and the LaunchedEffect above completes it
                    // after the grant.
                    if (locationPermission.isGranted) {
                        pendingCheckIn = false
                        locateCurrentPosition(context, null) { lng -> viewModel.submitCheckIn(lng.latitude, lng.longitude) }
                    } else {
                        pendingCheckIn = true
                        locationPermission.request()
                    }
                }
                is ChatInterviewDetailEffect.WriteCalendar -> {
                    // This mirrors the location path: write now if granted, else store the effect
                    // and let the calendar LaunchedEffect write it once permission arrives.
                    if (calendarPermission.isGranted) {
                        val written = InterviewCalendarHelper.addOrUpdateEvent(
                            context = context,
                            interviewId = effect.interviewId,
                            title = effect.title,
                            description = effect.description,
                            startMillis = effect.startMillis,
                        )
                        pendingCalendar = null
                        AppToast.show(if (written) "已写入系统日历" else "写入日历失败")
                    } else {
                        pendingCalendar = effect
                        pendingCalendarGrant = true
                        calendarPermission.request()
                    }
                }
                is ChatInterviewDetailEffect.OpenMap -> {
                    HuaweiMapLocationModule.openThirdPartyMap(context, effect.latitude, effect.longitude)
                }
                is ChatInterviewDetailEffect.DialPhone -> {
                    // A blank number opens nothing. For phone "123" the dialer gets "tel:123"
                    // prefilled. runCatching swallows a failure to start the dial activity.
                    if (effect.phone.isNotBlank()) {
                        runCatching {
                            context.startActivity(Intent(Intent.ACTION_DIAL, "tel:${effect.phone}".toUri()))
                        }
                    }
                }
                is ChatInterviewDetailEffect.ShowNoShowInstructions -> Unit
                is ChatInterviewDetailEffect.OpenOfferDraft -> onOpenOffer(effect.interviewId)
                is ChatInterviewDetailEffect.OpenOfferPreview -> onPreviewOffer(effect.interviewId)
                is ChatInterviewDetailEffect.OpenChatWith -> {
                    // The user id, identity and display name are passed in that order to match the
                    // parameters of onOpenChat.
                    onOpenChat(effect.userId, effect.identity, effect.displayName)
                }
                is ChatInterviewDetailEffect.OpenAiScreenQuestions -> Unit
                is ChatInterviewDetailEffect.OpenAiPractice -> Unit
                is ChatInterviewDetailEffect.OpenReviewResult -> Unit
                is ChatInterviewDetailEffect.EvaluateSubmitted -> Unit
                is ChatInterviewDetailEffect.OpenReinviteForm -> {
                    onOpenReinvite(
                        effect.targetUserId,
                        effect.targetIdentity,
                        effect.displayName,
                        effect.interviewId,
                    )
                }
                is ChatInterviewDetailEffect.ShowToast -> AppToast.show(effect.message)
                // The view model's own effects (dial, chat, offer, reinvite, check-in).
                else -> ChatInterviewDetailCollector(
                    context, locationPermission, calendarPermission, onOpenOffer, onPreviewOffer, onOpenChat,
                    onOpenReinvite, viewModel, pendingCheckInState, pendingCalendarState, pendingCalendarGrantState,
                ).emit(effect)
            }
        }
    }

    // Keyed on the message, so each new text shows one toast; clearToast resets it so the same
    // text can show again later.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let { msg ->
            AppToast.show(msg)
            viewModel.clearToast()
        }
    }

    val detail = uiState.detail
    // Remembered per availableActions list, so the filtering runs again only when the server's
    // action list changes.
    val visibleActions = remember(detail?.availableActions) {
        InterviewDetailActionPolicy.visibleActions(detail?.availableActions)
    }
    // The layout splits the visible actions between the bottom bar and the top-bar more menu.
    val layout = remember(visibleActions) {
        InterviewDetailPresentationPolicy.layout(visibleActions)
    }

    AppScreenScaffold(
        title = "面试详情",
        onBack = onBack,
        backgroundColor = AppColor.bgPage,
        actions = {
            InterviewDetailMoreMenu(
                actions = layout.moreActions,
                enabled = !uiState.isSubmitting,
                onActionClick = viewModel::onActionClick,
            )
        },
        bottomBar = {
            if (detail != null && !uiState.isLoading && uiState.errorMessage.isBlank()) {
                InterviewDetailBottomBar(
                    layout = layout,
                    enabled = !uiState.isSubmitting,
                    onActionClick = viewModel::onActionClick,
                )
            }
        },
    ) { padding ->

        when {
            // Loading wins over everything, so a reload replaces the content with the spinner even
            // when a detail is already held.
            uiState.isLoading -> LoadingIndicator(modifier = Modifier.padding(padding))

            // The full error page appears only when there is no detail. An error after a detail
            // has loaded keeps the content but hides the bottom bar.
            uiState.errorMessage.isNotBlank() && detail == null -> {
                ErrorState(
                    title = uiState.errorMessage,
                    modifier = Modifier.padding(padding),
                    onRetry = { viewModel.load() },
                )
            }

            // The call returns a function of the scaffold padding, which is invoked at once.
            detail != null -> ChatInterviewDetailScreenContent(viewModel, detail, layout, uiStateHolder, showMapNav, showNoShowState)(padding)
        }
    }

    // At most one view-model dialog shows at a time, and it shows whenever uiState.dialog is not
    // null.
    uiState.dialog?.let { dialog ->
        InterviewDetailDialogHost(
            dialog = dialog,
            onDismiss = viewModel::dismissDialog,
            onConfirm = viewModel::confirmDialog,
            onCompleteResult = viewModel::submitCompleteResult,
            onEvaluate = viewModel::submitEvaluate,
        )
    }

    // The flag alone is not enough; a detail with null noShowInstructions shows nothing.
    if (showNoShow) {
        detail?.noShowInstructions?.let { instructions ->
            InterviewNoShowInstructionsDialog(instructions = instructions, onDismiss = { showNoShow = false })
        }
    }

    // 底部表单（修改/重新邀约复用现有 Dialog）
    if (uiState.showModifyForm) {
        // The interview time is in seconds. When the detail has no positive time, it defaults to
        // now plus 86400. For example, a current time of 1,700,000,000 s gives 1,700,086,400. The
        // interview type falls back to 1.
        ChatInterviewDialog(
            context,
            title = "修改面试",
            initial = InterviewFormValue(
                interviewType = uiState.detail?.interviewType ?: 1,
                interviewTime = uiState.detail?.interviewTime?.takeIf { it > 0L }
                    ?: (System.currentTimeMillis() / 1000 + 86400), // 默认明天
                interviewAddress = uiState.detail?.interviewAddress.orEmpty(),
                contactName = uiState.detail?.contactName.orEmpty(),
                contactMobile = uiState.detail?.contactMobile.orEmpty(),
                remark = uiState.detail?.remark.orEmpty(),
            ),
            isEditable = !uiState.isSubmitting,
            contacts = uiState.interviewContacts,
            isLoading = uiState.isLoadingInterviewContacts,
            isSaving = uiState.isSavingInterviewContact,
            onOpenContacts = { viewModel.loadInterviewContacts() },
            onSave = viewModel::saveInterviewContact,
            onConfirm = viewModel::submitModify,
            onDismiss = viewModel::dismissModifyForm,
        )
    }

    // Unlike the modify form, the time here always comes from defaultInterviewInviteTime and the
    // remark starts empty.
    if (uiState.showReinviteForm) {
        // 以当前面试为模板预填地址/联系人，时间取默认邀约时间
        ChatInterviewDialog(
            context,
            title = "重新邀约",
            initial = InterviewFormValue(
                interviewType = uiState.detail?.interviewType ?: 1,
                interviewTime = defaultInterviewInviteTime(),
                interviewAddress = uiState.detail?.interviewAddress.orEmpty(),
                contactName = uiState.detail?.contactName.orEmpty(),
                contactMobile = uiState.detail?.contactMobile.orEmpty(),
                remark = "",
            ),
            isEditable = !uiState.isSubmitting,
            contacts = uiState.interviewContacts,
            isLoading = uiState.isLoadingInterviewContacts,
            isSaving = uiState.isSavingInterviewContact,
            onOpenContacts = { viewModel.loadInterviewContacts() },
            onSave = viewModel::saveInterviewContact,
            onConfirm = viewModel::submitReinvite,
            onDismiss = viewModel::dismissReinviteForm,
        )
    }

}
