/*
 * ChatViewModel holds the state of one chat screen. It first builds the state from route arguments
 * decoded out of SavedStateHandle. Once conversationDetail is set, its positive or non-blank
 * fields take priority in most peer getters, which fall back to the route values otherwise. On
 * construction it passes the recruiter flag to the plugin actions, starts the IM connection and
 * the message observers, and reacts to every CONNECTED status by clearing connection errors and
 * scheduling side data. The UI reads state as a StateFlow and drives the card avatar refresher
 * through its visibility callbacks.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.im.card.CardAvatarRefreshController
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

class ChatViewModel @Inject constructor(
    private val imManager: AppIMProvider,
    private val tokenManager: TokenManager,
    private val messagesRepository: MessagesRepository,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    private val imSettingsRepository: ImSettingsRepository,
    private val jobRepository: JobRepository,
    private val recruiterResumeRepository: RecruiterResumeRepository,
    private val resumeAttachmentRepository: ResumeAttachmentRepository,
    private val cardStateCoordinator: ChatCardStateCoordinator,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The identity signature is empty when there is no access token, otherwise
     * "userId:roleId:entityId", for example "12:2:7". onRefreshed reads sdkTargetId only when it
     * runs, so it uses whatever target the getter resolves at that moment.
     */
    private val cardAvatars = CardAvatarRefreshController(
        viewModelScope,
        identitySignature = {
            if (tokenManager.getAccessToken().isBlank()) ""
            else "${tokenManager.getUserId()}:${tokenManager.getRoleId()}:${tokenManager.getEntityId()}"
        },
        avatarLoader = messagesRepository::fetchUserAvatars,
        onRefreshed = {
            CardInteractionUiStore.requestRefresh(sdkTargetId, "")
        }
    )

    fun onCardAvatarsVisible() {
        // Both ids come from the getters, so before the details load they are the route values,
        // and conversationId may be null.
        cardAvatars.start(boundId = sdkTargetId, conversationId = conversationId)
    }

    fun onCardAvatarsHidden() {
        cardAvatars.stop()
    }

    // Route args arrive as JSON, possibly URI-encoded; fall back to defaults when neither form decodes.
    private val routeArgs: ChatRouteArgs = run {
        val encoded = savedStateHandle.get<String>("args") ?: ""
        var args = ChatRouteArgs()
        if (encoded.isNotBlank()) {
            // The raw string is tried first. A literal JSON null decodes to null here and so also
            // goes on to the URI-decoded retry.
            val direct = runCatching {
                RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer().nullable, encoded)
            }.getOrNull()
            if (direct == null) {
                // This runs only if the raw form failed; if this form fails too, args stays the
                // default ChatRouteArgs().
                val uriDecoded = Uri.decode(encoded)
                val fromUri = runCatching {
                    RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer().nullable, uriDecoded)
                }.getOrNull()
                if (fromUri != null) {
                    args = fromUri
                }
            } else {
                args = direct
            }
        }
        args
    }

    private var conversationDetail: ConversationItem? = null

    /**
     * A zero or negative route conv id becomes null, so conversationId reports null instead of 0.
     */
    private var resolvedConversationId: Int? = routeArgs.convId?.takeIf { it > 0 }
    /**
     * Gives each instance its own pending scope key, so two chats that both lack a target and a
     * conversation id don't share a card scope.
     */
    private val cardStateOwnerKey = UUID.randomUUID().toString()
    /**
     * isRecruiter is declared below and is not yet initialized while this runs, so reading it here
     * would give false; tokenManager is asked directly instead. A recruiter sees peerJobName,
     * which stays empty until details load; a seeker sees peerCompanyName.
     */
    private val _state = MutableStateFlow(
        ChatUiState(
            peerName = peerName,
            peerAvatar = peerAvatar,
            jobName = if (tokenManager.isRecruiter()) peerJobName else peerCompanyName,
            peerIsFavorited = routeArgs.peerIsFavorited
        )
    )
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /**
     * Read once at construction, so later token changes don't affect this instance.
     */
    private val isRecruiter: Boolean = tokenManager.isRecruiter()
    private val companyId: Int = tokenManager.getEntityId()

    private var keywordTipsJob: Job? = null

    private var peerUserInfoRefreshJob: Job? = null

    private var pendingApplyAttachment: ResumeAttachmentItem? = null

    private var pendingRecommendedResumeChatAction: ImCardAction.GreetRecommendResume? = null

    private var initialLoaded = false

    private var localHistoryReadyForUrge = false

    private var didMarkConversationRead = false

    private var didHandleFirstChat = false

    private var didReportRecommendationFirstReply = false

    private var urgeConfig: ChatUrgeConfig? = null

    private var urgeReminderInFlight = false

    private var urgeReminderLastAtMs = 0L
    /**
     * Callers can read the text from outside, but only this class writes it.
     */
    var currentInputText = ""
        private set

    private var lastApplyJobErrorMessage = ""

    private var lastInformationStreamKey = ""

    private var lastAppliedPeerUserInfoSignature = ""

    /**
     * These initializers run after every property declared above, so routeArgs, _state and the
     * flags are ready when the observers start.
     */
    init {
        ImKitPluginActions.setRecruiter(isRecruiter)
        connectIMInBackground()
        observeIncoming()
        observeMessageExpansionUpdates()
        viewModelScope.launch {
            // The collector stays active for the ViewModel's whole life, so every reconnect, not
            // only the first, clears loadError and imLinkStale and schedules side data again.
            imManager.connectionStatus.collect { status ->
                if (status == IMConnectionStatus.CONNECTED) {
                    _state.update { it.copy(loadError = "", imLinkStale = false) }
                    scheduleSideDataAfterFirstChatFrame()
                }
            }
        }
        observeOutgoing()
    }

    val conversationId: Int?
        get() = conversationDetail?.convId?.takeIf { it > 0 } ?: resolvedConversationId

    val sdkTargetId: String
        get() = conversationDetail?.sdkTargetId?.takeIf { it.isNotBlank() }
            ?: routeArgs.sdkTargetId

    /** Card scope key: SDK target, else the conversation id, else a per-instance pending key. Reading it acquires the scope. */
    private val authorityScopeKey: String
        get() {
            // With a blank target and conversation 42 the key is "conv_42"; with neither it is
            // "pending_" plus the instance UUID. As details arrive the key can move from pending
            // to conv_ to the SDK target, so later reads may pass a different key.
            val scopeKey = sdkTargetId.ifBlank {
                conversationId?.let { "conv_$it" } ?: "pending_$cardStateOwnerKey"
            }
            acquireCardScope(scopeKey)
            return scopeKey
        }

    val peerName: String
        get() = conversationDetail?.displayName?.takeIf { it.isNotBlank() } ?: routeArgs.peerName

    /**
     * Only a null detail avatar falls back; a blank avatar from the detail is kept.
     */
    val peerAvatar: String?
        get() = conversationDetail?.peer?.avatar ?: routeArgs.peerAvatar

    /**
     * Zero or negative detail ids fall back to the route value; the same rule holds for the
     * company, resume and job ids below.
     */
    val peerUserId: Int
        get() = conversationDetail?.peer?.userId?.takeIf { it > 0 } ?: routeArgs.peerUserId

    val peerCompanyId: Int
        get() = conversationDetail?.peer?.companyId?.takeIf { it > 0 } ?: routeArgs.peerCompanyId

    /** Backend field Peer.companyName; fall back to the route argument. */
    val peerCompanyName: String
        get() = conversationDetail?.peer?.companyName?.takeIf { it.isNotBlank() }
            ?: routeArgs.peerCompanyName ?: ""

    /** The screened company is the current conversation peer's company, with chat settings as a fallback. */
    val shieldCompanyId: Int
        get() = peerCompanyId.takeIf { it > 0 }
            ?: _state.value.chatSettingsSummary?.company?.companyId
            ?: 0

    /** Prefer the peer company name and keep chat-settings data as a backstop. */
    val shieldCompanyName: String
        get() = peerCompanyName.ifBlank {
            // Used only when peerCompanyName, including its route fallback, is blank.
            _state.value.chatSettingsSummary?.company?.companyName ?: ""
        }

    /**
     * There is no route fallback, so this is empty until conversationDetail is loaded.
     */
    val peerJobName: String
        get() = conversationDetail?.peer?.jobName.orEmpty()

    /** Conversation job id, then the peer's job id, then the route argument. */
    val peerJobId: Int
        get() = conversationDetail?.conversationJobId?.takeIf { it > 0 }
            ?: conversationDetail?.peer?.jobId?.takeIf { it > 0 }
            ?: routeArgs.peerJobId

    /**
     * Taken from the route arguments only; conversationDetail never changes it.
     */
    val locatedMessageSentTime: Long
        get() = routeArgs.locatedMessageSentTime

    private val peerResumeId: Int
        get() = conversationDetail?.peer?.resumeId?.takeIf { it > 0 } ?: routeArgs.peerResumeId

    /**
     * True only for a positive id from the detail or the route.
     */
    val hasPeerResume: Boolean
        get() = peerResumeId > 0

    val peerResumeIdValue: Int
        get() = peerResumeId

    fun isRecruiterUser(): Boolean = isRecruiter

    /**
     * Depends only on the role: every non-recruiter may apply, whatever the conversation holds.
     */
    val canApplyCurrentJob: Boolean
        get() = !isRecruiter

    private val currentApplicationId: Int
        get() = conversationDetail?.applicationId?.takeIf { it > 0 } ?: 0

    companion object {
        private const val TAG = "ChatViewModel"
        private const val URGE_REMINDER_THROTTLE_MS = 60_000L
        private const val CHAT_FIRST_FRAME_WAIT_MS = 600L
        private const val CHAT_SIDE_DATA_DEFER_MS = 300L

        /** Default interview time: tomorrow, in epoch seconds. */
        fun defaultInterviewTime(): Long {
            return Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis / 1000L
        }
    }

}
