/*
 * Draws the chat screen as a full-size column holding a header, a row of top actions and the
 * conversation container, all driven by one ChatUiState. The caller passes the state in, along
 * with four MutableState holders: the typing title and three dialog flags. This composable reads
 * them through property delegates and only sets the dialog flags to true, so the caller decides
 * how each dialog is shown and closed. Taps go either to ChatViewModel methods or to the
 * navigation and picker lambdas passed in, and the coroutine work for a conversation tap runs in
 * the caller's scope.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel
import com.solnevan.talent.ui.theme.AppColor
import io.rong.callkit.RongCallKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The typing title and dialog flags arrive as MutableState, not plain values, so that writes made
 * here (a typing update, a dialog opening) reach the caller's state.
 */
@Composable
internal fun BoxScope.ChatScreenContent(
    viewModel: ChatViewModel,
    leaveScreen: () -> Unit,
    onSettingsClick: () -> Unit,
    onInterviewClick: (Int) -> Unit,
    state: State<ChatUiState>,
    quickReplyActions: ChatQuickReplyActions,
    targetId: String,
    activity: FragmentActivity?,
    containerId: Int,
    requestCall: (RongCallKit.CallMediaType) -> Unit,
    onPickJobLocationClick: () -> Unit,
    onPickLocationClick: () -> Unit,
    context: Context,
    onResumeClick: (Int) -> Unit,
    scope: CoroutineScope,
    onJobClick: (Int) -> Unit,
    onCompanyClick: (Int, String?, String?) -> Unit,
    typingTitleState: MutableState<String>,
    showContactDialogState: MutableState<Boolean>,
    showJobDialogState: MutableState<Boolean>,
    showPrivateCallDialogState: MutableState<Boolean>,
) {
    // Reading through the delegate makes this composable recompose whenever the caller publishes a
    // new ChatUiState.
    val uiState by state
    // The conversation container writes this var through onTypingStatus, which updates the
    // caller-owned state and triggers recomposition of the header.
    var typingTitle by typingTitleState
    var showContactDialog by showContactDialogState
    var showJobDialog by showJobDialogState
    var showPrivateCallDialog by showPrivateCallDialogState
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgChat)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // While the peer is typing, the typing hint replaces the name and hides the active text.
        val displayTitle = typingTitle.ifBlank { uiState.peerName }
        val displaySubtitle = uiState.peerSubtitle
        // For example, if typingTitle holds a typing hint, the title shows that hint and the
        // active text is empty; a blank typingTitle restores peerName and peerActiveText.
        val displayActive = if (typingTitle.isBlank()) uiState.peerActiveText else ""
        // The rejection tag appears only for a recruiter whose application is rejected. The
        // favorite control is shown to recruiters, but it can be used only when the view model
        // reports a peer resume.
        ChatHeader(
            title = displayTitle,
            subtitle = displaySubtitle,
            activeText = displayActive,
            showBadge = uiState.subtitleIsMark,
            tag = if (viewModel.isRecruiterUser() && uiState.isApplicationRejected) uiState.applicationRejectedText else null,
            showFavorite = viewModel.isRecruiterUser(),
            canFavorite = viewModel.hasPeerResume,
            isFavorite = uiState.isFavorited,
            isMuted = uiState.isMuted,
            onBack = leaveScreen,
            onFavoriteClick = { viewModel.toggleFavoriteResume() },
            onSettingsClick = onSettingsClick,
        )
        // All top actions are disabled while the conversation is recommend-locked or a rejection
        // request is in progress. An interview id of zero or below is passed on as -1, so 0
        // becomes -1 while 12 stays 12.
        ChatTopActions(
            combinedContact = viewModel.isRecruiterUser(),
            showResume = viewModel.canApplyCurrentJob,
            resumeSent = uiState.isJobApplied,
            unused = uiState.isApplyingJob,
            isRejected = uiState.isApplicationRejected,
            interviewDate = uiState.interviewDate,
            interviewTimeText = uiState.interviewTimeText,
            interviewStatusText = uiState.interviewStatusText,
            onCombinedContactClick = { showContactDialog = true },
            onPhoneClick = { viewModel.applyContact(contactType = "mobile") },
            onWechatClick = { viewModel.applyContact(contactType = "wechat") },
            onApplyJobClick = { viewModel.prepareApplyCurrentJob() },
            onInterviewClick = {
                val interviewId = uiState.interviewId.takeIf { it > 0 }
                onInterviewClick(interviewId ?: -1)
            },
            onJobClick = {
                showJobDialog = true
                viewModel.loadJobOptions()
            },
            onRejectClick = { viewModel.rejectApplication() },
            isDisabled = uiState.isRecommendLocked || uiState.isRejectingApplication,
        )
        // The same isRecommendLocked flag that disables the top actions also makes the
        // conversation read-only, so both areas lock together.
        ChatConversationContainer(
            targetId = targetId,
            locatedTime = viewModel.locatedMessageSentTime,
            activity = activity,
            containerId = containerId,
            peerName = uiState.peerName,
            loading = uiState.isLoading,
            readOnly = uiState.isRecommendLocked,
            keywordTips = uiState.keywordTips,
            quickPhrases = uiState.quickPhrases,
            onInputChanged = viewModel::onInputTextChanged,
            onKeywordTipClick = { tip ->
                when (tip.action?.type) {
                    "request_contact_exchange" -> viewModel.applyContact(tip.action.params?.contactType?.takeIf { it == "wechat" } ?: "mobile")
                    "send_job_location" -> onPickJobLocationClick()
                    "send_custom_location" -> onPickLocationClick()
                    "copy_chat_input" -> {
                        // The input is trimmed first, so whitespace-only text is neither copied
                        // nor followed by a toast.
                        val input = viewModel.currentInputText.trim()
                        if (input.isNotEmpty()) {
                            copyChatTextToClipboard(context, input)
                            AppToast.show("复制成功")
                        }
                    }
                    "create_interview" -> if (viewModel.isRecruiterUser()) {
                        // Only recruiters act on this tip; for other users the tap does nothing.
                        onInterviewClick(uiState.interviewId.takeIf { it > 0 } ?: -1)
                    }
                    "start_im_call" -> requestCall(if (tip.action.params?.mediaType == "video") RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO else RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO)
                    "call_peer_phone" -> viewModel.applyContact(contactType = "mobile")
                }
            },
            onQuickPhrasesOpen = viewModel::loadQuickPhrases,
            onQuickPhraseEdit = quickReplyActions.onManageClick,
            onTypingStatus = { typingTitle = it },
            onConversationTap = {
                if (viewModel.isRecruiterUser() && viewModel.peerResumeIdValue > 0) {
                    // Tap targets are chosen in order: a recruiter with a positive resume id opens
                    // the resume; otherwise a non-recruiter goes to the job, then to the company.
                    // A recruiter with no resume id gets no action.
                    onResumeClick(viewModel.peerResumeIdValue)
                } else if (!viewModel.isRecruiterUser() && viewModel.peerJobId > 0) {
                    // The job is checked first; a job that can't be fetched shows a fallback text.
                    scope.launch {
                        // The validity check runs in a coroutine launched in the caller's scope,
                        // so the job opens only after the check returns true.
                        if (viewModel.isConversationJobValid()) onJobClick(viewModel.peerJobId)
                        else AppToast.show("岗位不存在或已下架")
                    }
                } else if (!viewModel.isRecruiterUser() && viewModel.peerCompanyId > 0) {
                    // This branch is reached only when peerJobId is not positive, and it passes
                    // the peer's name and avatar along with the company id.
                    onCompanyClick(viewModel.peerCompanyId, uiState.peerName, uiState.peerAvatar)
                }
            },
            onPhoneClick = {
                showPrivateCallDialog = true
            },
        )
    }
}
