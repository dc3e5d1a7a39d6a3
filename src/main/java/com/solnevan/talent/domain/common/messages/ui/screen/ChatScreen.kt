/*
 * Hosts a chat conversation as a Compose screen: the IM conversation fragment lives in a view
 * container whose id is derived from the target id, and `ChatScreenContent` fills that container
 * while this function wires everything around it. State from `ChatViewModel` is collected once and
 * drives most dialogs. A set of remembered local flags drives the rest; they are set either by
 * card-action callbacks from the message list or by flow effects. System back goes first to the
 * conversation fragment and only then hides the keyboard and leaves. While a target id is shown,
 * it is registered with `VisibleConversationState`, and that registration is undone on disposal.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.notification.VisibleConversationState
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel
import io.rong.imkit.conversation.ConversationFragment

/**
 * Combines navigation callbacks from `actions` with per-screen dialog state; each dialog's dismiss
 * or confirm callback clears the flag or pending value that made it appear.
 */
@Composable
fun ChatScreen(
    actions: ChatNavigationActions,
    model: ChatViewModel = hiltViewModel(),
) {
    val onBack = actions.onBack
    val onReportClick = actions.onReportClick
    val onJobClick = actions.onJobClick
    val onRecruiterJobClick = actions.onRecruiterJobClick
    val onResumeClick = actions.onResumeClick
    // Adapts the nullable name and logo that card actions supply to the non-null parameters of
    // `actions.onCompanyClick` by replacing null with an empty string.
    val onCompanyClick: (Int, String?, String?) -> Unit = { id, name, logo -> actions.onCompanyClick(id, name.orEmpty(), logo.orEmpty()) }
    val onInterviewClick = actions.onInterviewClick
    val onRecruiterRightsPurchase = actions.onRecruiterRightsPurchase
    val quickReplyActions = actions.quickReplyActions
    val onGreetingManageClick = actions.onGreetingManageClick
    val onSettingsClick = actions.onSettingsClick
    val onLocationClick = actions.onLocationClick
    val onPickLocationClick = actions.onPickLocationClick
    val onPickJobLocationClick = actions.onPickJobLocationClick
    val uiState by model.state.collectAsState()
    val context = LocalContext.current
    // Recomputed only when the context changes; the result can be null, which is why the fragment
    // lookup and `hideChatKeyboard` handle a missing activity.
    val activity = remember(context) { context.findFragmentActivity() }
    val coroutineScope = rememberCoroutineScope()
    val sdkTargetId = model.sdkTargetId
    // Keyed on `sdkTargetId`, so switching targets yields the container id for the new chat key;
    // `handleSystemBack` looks the conversation fragment up by this same id.
    val containerId = remember(sdkTargetId) {
        ImHostViewCache.containerIdFor(ImHostViewCache.chatKey(sdkTargetId))
    }
    // The holder object is kept, not only the delegated value, because it is passed to
    // `ChatScreenContent` so that the content and this screen read and write one shared flag; the
    // same pattern is used for the job picker and private-call holders.
    val showContactApplyDialogState = remember { mutableStateOf(false) }
    var showContactApplyDialog by showContactApplyDialogState
    val showJobPickerForUrgeState = remember { mutableStateOf(false) }
    var showJobPickerForUrge by showJobPickerForUrgeState
    var showMoreMenu by remember { mutableStateOf(false) }
    var showBlacklistConfirm by remember { mutableStateOf(false) }
    var showShieldCompanyConfirm by remember { mutableStateOf(false) }
    var showCandidateNoteDialog by remember { mutableStateOf(false) }
    var showCandidateTagsDialog by remember { mutableStateOf(false) }
    var showUrgeConfirm by remember { mutableStateOf(false) }
    // Filled by both urge paths (flow effect and card action) just before `showUrgeConfirm` is
    // set, and read when the confirm dialog calls `urgePeer`.
    var pendingUrgeMessageId by remember { mutableStateOf(0) }
    var pendingApplyAction by remember { mutableStateOf<ImCardAction.ContactApply?>(null) }
    var sdkInterviewFeedback by remember { mutableStateOf<ImCardAction.OpenInterviewFeedback?>(null) }
    val showPrivateCallConfirmState = remember { mutableStateOf(false) }
    var showPrivateCallConfirm by showPrivateCallConfirmState
    val typingTitleState = remember { mutableStateOf("") }
    var groupedResumeAction by remember { mutableStateOf<ImCardAction.GreetRecommendResume?>(null) }
    // A non-null value makes `ChatPendingInviteRejectDialog` appear; it is set only when an
    // interview or offer is declined, and that dialog's dismiss resets it to null.
    var pendingInviteReject by remember { mutableStateOf<PendingInviteReject?>(null) }
    var pendingSeekerChatJobKeyword by remember { mutableStateOf("") }

    // Built from the target id, the activity and a reference to the view model's call-limit check,
    // and handed to the content as its call trigger.
    val requestCall = rememberChatCallActions(sdkTargetId, activity, model::checkCallLimitAllowed)

    // hook: 返回上一页时先收起输入法，再执行原返回逻辑
    val onBackWithKeyboard: () -> Unit = remember(activity, onBack) {
        {
            hideChatKeyboard(activity)
            onBack()
        }
    }

    // hook: 系统返回优先交给会话页处理，未被消费时才退出页面
    val handleSystemBack = remember(activity, containerId, onBackWithKeyboard) {
        {
            // The `as?` cast yields null when no fragment sits in the container or when it is
            // another type, and that case counts as not consumed.
            val conversationFragment =
                activity?.supportFragmentManager?.findFragmentById(containerId) as? ConversationFragment
            // Only an explicit `true` from the fragment stops the screen from closing; `false` or
            // a missing fragment both fall through to hiding the keyboard and calling `onBack`.
            val consumedByImPanel = conversationFragment?.onBackPressed() == true
            if (!consumedByImPanel) {
                onBackWithKeyboard()
            }
        }
    }

    // Intercepts every system back press while this screen is composed, so the fragment is always
    // asked before the default back behaviour.
    BackHandler(onBack = handleSystemBack)

    // Runs on first composition and again whenever `sdkTargetId` changes, so a new target reloads
    // its data.
    LaunchedEffect(sdkTargetId) {
        model.loadInitial()
    }

    // `enter` and `leave` are paired for each id: if the target changes, the disposal for the old
    // id runs before `enter` for the new one, and leaving the screen also hides the keyboard.
    DisposableEffect(sdkTargetId) {
        VisibleConversationState.enter(sdkTargetId)
        onDispose {
            VisibleConversationState.leave(sdkTargetId)
            hideChatKeyboard(activity)
        }
    }

    // Flow effects do not open dialogs themselves; they call back here, and an urge request
    // records its message id before raising the confirm flag, so the dialog never confirms a stale
    // id.
    ChatScreenFlowEffects(
        context = context,
        state = uiState,
        viewModel = model,
        onBack = onBackWithKeyboard,
        onPickLocationClick = onPickLocationClick,
        onUrgeRequested = { messageId ->
            pendingUrgeMessageId = messageId
            showUrgeConfirm = true
        },
        onPrivateCallRequested = { showPrivateCallConfirm = true },
        onPrivateCallResolved = { showPrivateCallConfirm = false },
    )

    ChatMessageInteractionEffects(
        viewModel = model,
        onGreetingManageClick = onGreetingManageClick,
    )

    // Translates message card taps into navigation, view model calls or local dialog flags. For
    // example, a phone tap only opens the private-call confirm and does not start a call.
    ChatCardActionEffects(
        context = context,
        onJobClick = onJobClick,
        onRecruiterJobClick = onRecruiterJobClick,
        onResumeClick = onResumeClick,
        onCompanyClick = onCompanyClick,
        onPhoneClick = {
            showPrivateCallConfirm = true
        },
        onContactApply = { applyId, messageUniqueId ->
            pendingApplyAction = ImCardAction.ContactApply(applyId, messageUniqueId.orEmpty())
        },
        onContactApplyResponse = { applyId, agreed, messageUniqueId ->
            if (agreed) {
                model.agreeContact(applyId, messageUniqueId)
            } else {
                model.rejectContact(applyId, messageUniqueId)
            }
        },
        onContactWithdraw = { contactId, messageUniqueId ->
            model.withdrawContact(contactId, messageUniqueId)
        },
        onFileResumeResponse = { contactId, approved, messageUniqueId ->
            model.respondToFileResume(
                logId = contactId,
                agree = approved,
                messageUniqueId = messageUniqueId,
            )
        },
        onInterestedExchangePhone = {
            model.applyContact("mobile")
        },
        onInterviewClick = onInterviewClick,
        onRespondInterview = { interviewId, accepted, messageUniqueId ->
            if (accepted) {
                model.respondToInterview(
                    interviewId = interviewId,
                    accept = true,
                    messageUniqueId = messageUniqueId,
                )
            } else {
                // Declining is not sent at once: the interview is stored as a pending reject and
                // the reject dialog performs the call, while accepting calls `respondToInterview`
                // directly with `accept = true`.
                pendingInviteReject = PendingInviteReject.Interview(
                    interviewId = interviewId,
                    messageUniqueId = messageUniqueId,
                )
            }
        },
        onRespondOffer = { offerId, approved, messageUniqueId ->
            if (approved) {
                model.respondToOffer(
                    offerId = offerId,
                    accept = true,
                    messageUniqueId = messageUniqueId,
                )
            } else {
                // Same split as interviews: approval goes straight to `respondToOffer`, and
                // refusal waits for the reject dialog.
                pendingInviteReject = PendingInviteReject.Offer(
                    offerId = offerId,
                    messageUniqueId = messageUniqueId,
                )
            }
        },
        onInterviewFeedback = { action ->
            if (model.isRecruiterUser()) {
                // Recruiters get the in-screen feedback dialog rendered near the end of this
                // function; every other user is sent to the interview via `onInterviewClick`.
                sdkInterviewFeedback = action
            } else {
                onInterviewClick(action.interviewId)
            }
        },
        onUrgePeer = { action ->
            if (action.sentTime > 0 &&
                System.currentTimeMillis() - action.sentTime > URGE_EXPIRE_MILLIS
            ) {
                // Cards older than `URGE_EXPIRE_MILLIS` are deleted instead of urged. For example,
                // a card sent 25 hours ago has an age of 90,000,000 ms, which is above 86,400,000,
                // so it is removed. A `sentTime` of 0 or less skips the age check and always opens
                // the confirm.
                model.deleteUrgeCard(action.messageId)
            } else {
                pendingUrgeMessageId = action.messageId
                showUrgeConfirm = true
            }
        },
        onCheckUrgeStatus = {
            model.checkUrgeStatus()
        },
        onRecommendIgnore = { messageUniqueId ->
            model.ignoreRecommendedResume(messageUniqueId)
            onBackWithKeyboard()
        },
        onRecommendChat = { action ->
            groupedResumeAction = action
        },
        onLocationClick = onLocationClick,
        onWechatCopied = {
            model.logContactCopy("wechat")
        },
    )

    // Stream actions are forwarded to the view model, while navigation and URL routes are emitted
    // as events rather than handled here.
    ChatInformationStreamContainer(
        stream = uiState.informationStream,
        onDismiss = { model.dismissInformationStream() },
        onAction = { stream, action -> model.handleInformationStreamAction(stream, action) },
        onNavigate = { action -> ChatInformationStreamNavigationEvents.emit(action) },
        onOpenUrl = { route -> ChatInformationStreamNavigationEvents.emit(route) },
    ) {
        // Receives `state` as a `State` object from a second `collectAsState` call rather than as
        // the unwrapped `uiState`, plus the three shared flag holders.
        ChatScreenContent(
            viewModel = model,
            leaveScreen = onBackWithKeyboard,
            onSettingsClick = onSettingsClick,
            onInterviewClick = onInterviewClick,
            state = model.state.collectAsState(),
            quickReplyActions = quickReplyActions,
            targetId = sdkTargetId,
            activity = activity,
            containerId = containerId,
            requestCall = requestCall,
            onPickJobLocationClick = onPickJobLocationClick,
            onPickLocationClick = onPickLocationClick,
            context = context,
            onResumeClick = onResumeClick,
            scope = coroutineScope,
            onJobClick = onJobClick,
            onCompanyClick = onCompanyClick,
            typingTitleState = typingTitleState,
            showContactDialogState = showContactApplyDialogState,
            showJobDialogState = showJobPickerForUrgeState,
            showPrivateCallDialogState = showPrivateCallConfirmState,
        )
    }

    // The `LaunchedEffect(Unit)` inside leaves composition when the menu closes, so the blacklist
    // state is reloaded each time the menu is opened.
    if (showMoreMenu) {
        LaunchedEffect(Unit) {
            model.loadPeerBlacklistState()
        }
        // The title falls back to a fixed label when the peer name is blank, and shielding a
        // company is offered only to non-recruiters whose peer company id is positive.
        ChatMoreActionsDialog(
            title = uiState.peerName.ifBlank { "会话操作" },
            isRecruiter = model.isRecruiterUser(),
            canShieldCompany = !model.isRecruiterUser() && model.peerCompanyId > 0,
            isBlacklisted = uiState.isPeerBlacklisted,
            onReport = {
                showMoreMenu = false
                if (model.peerUserId > 0) {
                    // Reporting needs a positive peer user id; with 0 or less, only a toast is
                    // shown and no navigation happens.
                    onReportClick(model.peerUserId)
                } else {
                    AppToast.show("无法获取对方信息")
                }
            },
            onBlock = {
                showMoreMenu = false
                showBlacklistConfirm = true
            },
            onShieldCompany = {
                showMoreMenu = false
                showShieldCompanyConfirm = true
            },
            onCandidateNote = {
                showMoreMenu = false
                showCandidateNoteDialog = true
                model.loadCandidateNote()
            },
            onCandidateTags = {
                showMoreMenu = false
                showCandidateTagsDialog = true
                model.loadCandidateTags()
            },
            onDismiss = { showMoreMenu = false },
        )
    }

    // Shown and hidden purely from `uiState`; this screen keeps no flag for these dialogs.
    ChatSeekerApplyDialogs(state = uiState, viewModel = model)

    ChatSeekerApplyJobSelectDialog(
        state = uiState,
        onJobClick = { job -> model.applySelectedJob(job) },
        onDismiss = { model.dismissSeekerApplyJobSelect() },
    )

    // hook: 仅 1 个职位时自动发送，不展示选择弹窗
    ChatSingleJobAutoSendEffect(
        showJobDialog = showJobPickerForUrge,
        isLoading = uiState.isLoadingJobOptions,
        jobs = uiState.jobOptions,
        onSend = { job ->
            showJobPickerForUrge = false
            model.sendJobCard(job)
        },
    )

    // Each confirm clears its trigger first (`groupedResumeAction` or the rights prompt) and then
    // acts, so the dialog does not show again while the request runs.
    ChatRecommendRightsDialogs(
        pendingRecommendResume = groupedResumeAction,
        prompt = uiState.rightsPurchasePrompt,
        onUnlockConfirm = { action ->
            groupedResumeAction = null
            model.unlockRecommendedResumeChat(action)
        },
        onUnlockDismiss = { groupedResumeAction = null },
        onPurchaseConfirm = { prompt ->
            model.clearRightsPurchasePrompt()
            onRecruiterRightsPurchase(prompt.resolution)
        },
        onPurchaseDismiss = { model.clearRightsPurchasePrompt() },
    )

    // Visible while `resumeChatJobSelection` in state is set; selecting a job or dismissing is
    // left to the view model to clear.
    ChatRecommendJobSelectionDialog(
        pendingJobSelection = uiState.resumeChatJobSelection,
        onJobSelect = { job -> model.selectRecommendedResumeChatJob(job) },
        onDismiss = { model.dismissRecommendedResumeChatJobSelection() },
    )

    ChatPendingInviteRejectDialog(
        reject = pendingInviteReject,
        viewModel = model,
        onDismiss = { pendingInviteReject = null },
    )

    // Confirming hides the dialog and urges the message whose id was stored in
    // `pendingUrgeMessageId`; `isUrging` lets the dialog reflect a request in progress.
    if (showUrgeConfirm) {
        ChatUrgeConfirmDialog(
            isUrging = uiState.isUrging,
            onConfirm = {
                showUrgeConfirm = false
                model.urgePeer(pendingUrgeMessageId)
            },
            onDismiss = {
                showUrgeConfirm = false
            },
        )
    }

    // The picker stays up as long as `fileResumeRequestLogId` is non-null. Creating a new
    // attachment dismisses the picker before emitting the template navigation event.
    uiState.fileResumeRequestLogId?.let {
        ChatFileResumeAttachmentDialog(
            isLoading = uiState.isLoadingFileResumeAttachments,
            attachments = uiState.fileResumeAttachments,
            onAttachmentClick = { attachment -> model.selectFileResumeAttachment(attachment) },
            onCreateAttachment = {
                model.dismissFileResumeAttachmentPicker()
                ChatResumeAttachmentTemplateNavigationEvents.emit()
            },
            onDismiss = {
                model.dismissFileResumeAttachmentPicker()
            },
        )
    }

    // Saving closes the dialog before calling `saveCandidateNote`, so the save runs with the
    // dialog already gone.
    if (showCandidateNoteDialog) {
        ChatCandidateNoteDialog(
            note = uiState.candidateNote,
            isLoading = uiState.isLoadingCandidateNote,
            isSaving = uiState.isSavingCandidateNote,
            onSave = { peerUserId, note ->
                showCandidateNoteDialog = false
                model.saveCandidateNote(peerUserId, note)
            },
            onDismiss = {
                showCandidateNoteDialog = false
            },
        )
    }

    // Tag creation through `onAddTag` keeps the dialog open; only save or dismiss close it.
    if (showCandidateTagsDialog) {
        ChatCandidateTagsDialog(
            tags = uiState.candidateTags,
            selectedIds = uiState.selectedCandidateTagIds,
            isLoading = uiState.isLoadingCandidateTags,
            isSaving = uiState.isSavingCandidateTags,
            onAddTag = { name -> model.addCandidateTag(name) },
            onSave = { selectedTagIds ->
                showCandidateTagsDialog = false
                model.saveCandidateTags(selectedTagIds)
            },
            onDismiss = {
                showCandidateTagsDialog = false
            },
        )
    }

    if (showBlacklistConfirm) {
        // The blacklist state is captured when the dialog is composed, so confirm performs the
        // opposite of what the dialog showed: `true` removes the peer and `false` adds them.
        val isPeerBlacklisted = uiState.isPeerBlacklisted
        ChatBlockConfirmDialog(
            peerName = uiState.peerName,
            isBlacklisted = isPeerBlacklisted,
            onConfirm = {
                showBlacklistConfirm = false
                if (isPeerBlacklisted) {
                    model.removePeerFromBlacklist()
                } else {
                    model.addPeerToBlacklist()
                }
            },
            onDismiss = { showBlacklistConfirm = false },
        )
    }

    if (showShieldCompanyConfirm) {
        ChatShieldCompanyDialog(
            onDismiss = { showShieldCompanyConfirm = false },
            onConfirm = {
                showShieldCompanyConfirm = false
                model.blockPeerCompany()
            },
        )
    }

    // Three independent sources feed these dialogs: `showContactApplyDialog` (shared with the
    // content), `pendingApplyAction` from cards, and `showPrivateCallConfirm`. Confirming a call
    // leaves the flag set; it is cleared by `onPrivateCallResolved` in the flow effects or by
    // dismiss.
    ChatContactDialogs(
        showRequest = showContactApplyDialog,
        apply = pendingApplyAction,
        showCall = showPrivateCallConfirm,
        isLoading = uiState.isRequestingPrivateCall,
        privateCallTitle = uiState.privateCallTitle,
        onDismissRequest = { showContactApplyDialog = false },
        onApplyContact = { channel ->
            showContactApplyDialog = false
            model.applyContact(channel)
        },
        onDismissApply = { pendingApplyAction = null },
        onRespondApply = { action, approved ->
            pendingApplyAction = null
            if (approved) {
                model.agreeContact(action.applyId, action.messageUniqueId)
            } else {
                model.rejectContact(action.applyId, action.messageUniqueId)
            }
        },
        onDismissCall = { showPrivateCallConfirm = false },
        onConfirmCall = { model.requestPrivateCall() },
        showWechatSupplement = uiState.shouldShowWechatSupplement,
        isSaving = uiState.isSavingWechatSupplement,
        onDismissWechatSupplement = { model.dismissWechatSupplement() },
        onSaveWechatSupplement = { wechat -> model.saveWechatAndAgreeContact(wechat) },
    )

    // Shown only for recruiters, because other users are routed to the interview instead. The
    // action is cleared before submitting, and its ids are used for the request.
    sdkInterviewFeedback?.let { action ->
        ChatInterviewFeedbackDialog(
            isSubmitting = uiState.isSubmittingInterviewFeedback,
            onSubmit = { rating, comment ->
                sdkInterviewFeedback = null
                model.submitInterviewFeedback(
                    interviewId = action.interviewId,
                    feedback = rating,
                    reason = comment,
                    messageUniqueId = action.messageUniqueId,
                )
            },
            onDismiss = { sdkInterviewFeedback = null },
        )
    }

    // Shown only after loading finishes and when the job count is not exactly 1. With one job,
    // `ChatSingleJobAutoSendEffect` sends it; with zero, this dialog shows
    // `jobOptionsEmptyMessage`; with three, the user picks one.
    if (showJobPickerForUrge && !uiState.isLoadingJobOptions && uiState.jobOptions.size != 1) {
        ChatJobSelectDialog(
            isLoading = false,
            jobs = uiState.jobOptions,
            onJobClick = { job ->
                showJobPickerForUrge = false
                model.sendJobCard(job)
            },
            onDismiss = { showJobPickerForUrge = false },
            emptyMessage = uiState.jobOptionsEmptyMessage,
        )
    }
}

private const val INVITE_INTERVIEW_SENTINEL = -1
/**
 * Twenty-four hours in milliseconds (86,400,000), used as the age after which an urge card is
 * deleted instead of confirmed.
 */
private const val URGE_EXPIRE_MILLIS = 24 * 60 * 60 * 1000L

// hook: 统一收起当前会话键盘，只有焦点和窗口 token 都拿不到时才跳过
internal fun hideChatKeyboard(activity: FragmentActivity?) {
    // Returns quietly, without error, when there is no activity or when the system service is not
    // an `InputMethodManager`.
    val fragmentActivity = activity ?: return
    val inputMethodManager =
        fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
    // Prefers the focused view's window token and falls back to the decor view's token, so the
    // keyboard can still be hidden when nothing holds focus.
    val windowToken = fragmentActivity.currentFocus?.windowToken
        ?: fragmentActivity.window?.decorView?.windowToken
        ?: return
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    // After hiding, the focused view gives up focus, so it holds none once the keyboard is gone.
    fragmentActivity.currentFocus?.clearFocus()
}
