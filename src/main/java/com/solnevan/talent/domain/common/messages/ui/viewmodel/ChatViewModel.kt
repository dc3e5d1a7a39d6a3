/*
 * Runs one chat screen. It works out the conversation from route arguments and a server detail
 * call, then keeps a single ChatUiState flow that the screen renders. User actions become
 * repository or IM provider calls whose results are folded back into that state: text, job cards
 * and locations, replies to contact, file-resume, interview and offer cards, settings, notes,
 * tags, blacklist and urging. The init block starts collecting the IM provider's incoming,
 * outgoing, expansion and connection-status flows through collector objects that receive this
 * instance. Card business states go through shared stores under a scope key owned by this
 * instance, which onCleared releases, and most version-carrying expansions merge only when they
 * are not older than the message's own.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMCustomPayload
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ChatOutgoingTextRuleSet
import com.solnevan.talent.core.im.ChatOutgoingTextRules
import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.core.im.IMException
import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.im.IMMessageExpansionUpdate
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.im.ImInformationStreamAction
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.core.im.JobCardPayload
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.im.card.BusinessCardBuilder
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardStateSignal
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import com.solnevan.talent.domain.common.im.card.CardAvatarRefreshController
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.InteractiveCardKey
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ChatJobPartTimeData
import com.solnevan.talent.domain.common.messages.model.ChatSettingsCompanySummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsResumeSummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsSummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsTagSummary
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStream
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStreamAction
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.session.ChatFirstFrameBridge
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import com.solnevan.talent.domain.common.messages.urge.UrgeAutoCheck
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import com.solnevan.talent.domain.seeker.job.model.JobApplyResult
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keys whose quoted presence in a job card's raw JSON marks it as a recommendation.
 * isRecommendJobCard searches for each one wrapped in double quotes, so both the snake_case and
 * camelCase spellings of every key count, and a key name that appears only inside a value does not
 * match.
 */
private val recommendMarkerKeys =
    listOf(
        "extra_str", "extraStr",
        "recommend_id", "recommendId", "recommendation_id", "recommendationId",
        "recommend_log_id", "recommendLogId", "recommendation_log_id", "recommendationLogId",
    )

/**
 * True only for a non-blank payload with the App:BusinessCard object name that the registry parses
 * as a RECOMMEND_RESUME card. runCatching turns any parse exception into false, so malformed card
 * text never breaks rendering.
 */
internal fun ChatUiMessage.isRecommendResumeCardMessage(): Boolean {
    val text = text?.takeIf { it.isNotBlank() } ?: return false
    if (objectName != "App:BusinessCard") return false
    return runCatching {
        BusinessCardRegistry.from(text, objectName).cardType == BusinessCardType.RECOMMEND_RESUME
    }.getOrDefault(false)
}

/**
 *    在 MVI 架构中的作用：
 *    - [ChatViewModel] 作为聊天业务单一状态源，维护会话上下文、消息流与交互提示状态。
 *
 *    对外交互协议：
 *    - 输出：暴露 `StateFlow<ChatUiState>`，供页面渲染消息列表与提示。
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    internal val imManager: AppIMProvider,
    private val tokenManager: TokenManager,
    internal val messagesRepository: MessagesRepository,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    private val imSettingsRepository: ImSettingsRepository,
    private val jobRepository: JobRepository,
    private val recruiterResumeRepository: RecruiterResumeRepository,
    private val resumeAttachmentRepository: ResumeAttachmentRepository,
    private val cardStateCoordinator: ChatCardStateCoordinator,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Drives the periodic card-avatar refresh. The identity is empty when there is no access token
     * and otherwise joins user, role and entity ids, so logging in as another account yields a
     * different identity. When the fetched avatars change, the card UI store is asked to refresh
     * the current target with an empty message id.
     */
    private val cardAvatars = CardAvatarRefreshController(
        viewModelScope,
        identity = {
            if (tokenManager.getAccessToken().isBlank()) ""
            else "${tokenManager.getUserId()}:${tokenManager.getRoleId()}:${tokenManager.getEntityId()}"
        },
        fetch = messagesRepository::cardAvatars,
        onChanged = {
            CardInteractionUiStore.requestRefresh(sdkTargetId, "")
        }
    )

    /**
     * Starts avatar refreshing for the current target and conversation id, read at call time. It
     * pairs with onCardAvatarsHidden and with the stop in onCleared, so refreshing runs only while
     * the screen reports the cards as visible.
     */
    fun onCardAvatarsVisible() {
        cardAvatars.start(targetId = sdkTargetId, conversationId = conversationId)
    }

    fun onCardAvatarsHidden() {
        cardAvatars.stop()
    }

    // Route args arrive as JSON, possibly URI-encoded; fall back to defaults when neither form decodes.
    private val routeArgs: ChatRouteArgs = run {
        val encoded = savedStateHandle.get<String>("args") ?: ""
        var args = ChatRouteArgs()
        if (encoded.isNotBlank()) {
            // The raw string is tried first. The URI-decoded form is tried only when that throws
            // or yields null, so a plain JSON argument is never passed through Uri.decode, which
            // could alter percent sequences inside its values.
            val direct = runCatching {
                RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer().nullable, encoded)
            }.getOrNull()
            if (direct == null) {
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
        // With a blank argument, or when neither form decodes, the defaults of ChatRouteArgs()
        // remain and every getter below falls back to them.
        args
    }

    /**
     * Server conversation detail. It stays null until refreshConversationDetail or
     * loadConversationDetailForSettings succeeds, or rejectApplication stores a returned detail.
     * The peer and id getters below prefer its values and fall back to routeArgs.
     */
    private var conversationDetail: ConversationItem? = null

    /**
     * Conversation id known apart from the detail. A route id of zero or less counts as unknown.
     * refreshConversationDetail and runUnlockRecommendedResumeChat overwrite it.
     */
    internal var resolvedConversationId: Int? = routeArgs.convId?.takeIf { it > 0 }
    /**
     * Random owner key for this instance in the shared card authority store. Every scope acquired
     * under it is released in onCleared. It also forms the pending scope key when neither a target
     * nor a conversation id is known.
     */
    private val cardStateOwnerKey = UUID.randomUUID().toString()
    /**
     * The initial state reads the getters below, which can only see routeArgs because
     * conversationDetail is still null. tokenManager is called directly because the isRecruiter
     * property is declared later and would still read false here. A recruiter's subtitle starts
     * empty, since peerJobName reads only the detail.
     */
    internal val _state = MutableStateFlow(
        ChatUiState(
            peerName = peerName,
            peerAvatar = peerAvatar,
            peerSubtitle = if (tokenManager.isRecruiter()) peerJobName else peerCompanyName,
            isFavorited = routeArgs.peerIsFavorited
        )
    )
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /**
     * The role is read once at construction, so a later role switch in the token manager does not
     * reach this instance. Every role-gated action checks this value.
     */
    private val isRecruiter: Boolean = tokenManager.isRecruiter()
    /**
     * Entity id of the logged-in account, used as the company id for recruiter calls. A value of
     * zero or less makes the note and tag loaders return early, and makes loadCandidateNote do
     * nothing.
     */
    internal val companyId: Int = tokenManager.getEntityId()

    /**
     * Debounce job for keyword tips. onInputTextChanged cancels it on every change, so only the
     * latest text can publish tips.
     */
    private var keywordTipsJob: Job? = null

    /**
     * The single peer user-info refresh coroutine. schedulePeerUserInfoRefresh drops new calls
     * while it is still active.
     */
    private var peerUserInfoRefreshJob: Job? = null

    /**
     * Attachment chosen before a seeker picks a job from the company list. applySelectedJob
     * consumes and clears it, and dismissSeekerApplyJobSelect clears it.
     */
    private var pendingApplyAttachment: ResumeAttachmentItem? = null

    /**
     * Greeting action held while the recruiter must choose another job.
     * selectRecommendedResumeChatJob reads it, and a successful greeting or dismissing the
     * selection clears it.
     */
    internal var pendingRecommendedResumeChatAction: ImCardAction.GreetRecommendResume? = null

    /**
     * Makes loadInitial run only once. reloadChat resets it to force a fresh local load and detail
     * refresh.
     */
    private var initialLoaded = false

    /**
     * Set once local history has been loaded. The entry urge reminder needs both this flag and
     * urgeConfig, whichever of the two arrives second.
     */
    private var localHistoryReadyForUrge = false

    /**
     * Set before the mark-read request and reset only on failure. At most one request is pending,
     * and after a failure a later detail refresh or load can try again.
     */
    private var didMarkConversationRead = false

    /**
     * Keeps maybeStartFirstChatGuide from handling the first-chat flag more than once per
     * instance.
     */
    private var didHandleFirstChat = false

    /**
     * Guards the one-time first-reply report. It is set before the request and reset when the
     * request fails.
     */
    private var didReportRecommendationFirstReply = false

    /**
     * Last urge config from the server. While it is null, requestUrgeReminderIfNeeded returns
     * before touching history.
     */
    private var urgeConfig: ChatUrgeConfig? = null

    /**
     * True while a reminder request runs, so overlapping callers such as send and the entry check
     * return early.
     */
    private var urgeReminderInFlight = false

    /**
     * Wall-clock milliseconds of the last finished reminder attempt, whether it succeeded or not.
     * The initial 0 lets the first request pass the interval check.
     */
    private var urgeReminderLastAtMs = 0L
    /**
     * Latest raw input text. The keyword-tips coroutine compares its trimmed form after the delay
     * and again after the request, and drops results for text that has since changed.
     */
    var currentInputText = ""
        private set

    /**
     * Last apply-failure text. loadSeekerApplyJobOptions shows it when the peer company has no job
     * to offer.
     */
    private var lastApplyJobErrorMessage = ""

    /**
     * Key of the last handled information stream. Repeated detail refreshes carrying the same
     * stream neither insert it again nor reopen the banner.
     */
    private var lastInformationStreamKey = ""

    /**
     * The target|name|avatar signature of the last push to the IM provider's user cache. An equal
     * signature skips the call, which limits the pushes that repeated CONNECTED emissions and
     * detail loads could cause.
     */
    private var lastAppliedPeerUserInfoSignature = ""

    private val editHistoryByGid = mutableMapOf<String, ChatEditHistoryTarget>()

    private val recallHistoryByGid = mutableMapOf<String, ChatRecallHistoryTarget>()

    init {
        // The plugin actions learn the role before anything else starts, then the connection
        // starts in the background. Four flows are collected for the whole lifetime of
        // viewModelScope.
        ImKitPluginActions.setRecruiter(isRecruiter)
        connectIMInBackground()
        // Incoming messages, expansion updates, connection status and outgoing messages are each
        // handled by a collector object that receives this view model.
        viewModelScope.launch { imManager.incomingMessages.collect(IncomingMessagesCollector(this@ChatViewModel)) }
        viewModelScope.launch { imManager.messageExpansionUpdates.collect(MessageExpansionCollector(this@ChatViewModel)) }
        viewModelScope.launch { imManager.connectionStatus.collect(ConnectionStatusCollector(this@ChatViewModel)) }
        viewModelScope.launch {
            // A second subscriber to the same status flow. Every CONNECTED emission clears the
            // error and schedules side data again, which is why the peer refresh dedupes by active
            // job and by signature.
            imManager.connectionStatus.collect { status ->
                if (status == IMConnectionStatus.CONNECTED) {
                    _state.update { it.copy(errorMessage = null) }
                    scheduleSideDataAfterFirstChatFrame()
                }
            }
        }
        viewModelScope.launch { imManager.outgoingMessages.collect(OutgoingMessageCollector(this@ChatViewModel)) }
    }

    /** Waits for the first chat frame (at most CHAT_FIRST_FRAME_WAIT_MS), then loads the peer's profile and the urge settings. */
    private fun scheduleSideDataAfterFirstChatFrame() {
        viewModelScope.launch {
            // The boolean result is ignored, so side data loads whether or not the frame was
            // reported ready within the 600 ms argument. Another 300 ms delay follows in every
            // case, keeping these calls out of the first render.
            ChatFirstFrameBridge.awaitReady(sdkTargetId, CHAT_FIRST_FRAME_WAIT_MS)
            delay(CHAT_SIDE_DATA_DEFER_MS)
            schedulePeerUserInfoRefresh("connected")
            refreshUrgePluginConfig()
        }
    }

    /**
     * Detail id when positive, otherwise resolvedConversationId. Null means no usable id yet; most
     * server actions then show a loading message instead of calling.
     */
    val conversationId: Int?
        get() = conversationDetail?.convId?.takeIf { it > 0 } ?: resolvedConversationId

    /**
     * Detail's SDK target when non-blank, otherwise the route's. It can be empty, which blocks
     * history loading, sending and urging.
     */
    val sdkTargetId: String
        get() = conversationDetail?.sdkTargetId?.takeIf { it.isNotBlank() }
            ?: routeArgs.sdkTargetId

    /** Card scope key: SDK target, else the conversation id, else a per-instance pending key. Reading it acquires the scope. */
    private val authorityScopeKey: String
        get() {
            // Example: target "u42" gives "u42"; a blank target with conversation 7 gives
            // "conv_7"; with neither, the key is "pending_" plus the owner key. Each read calls
            // acquireCardScope, so when the detail later supplies a target, the new key is
            // acquired under the same owner as well.
            val scopeKey = sdkTargetId.ifBlank {
                conversationId?.let { "conv_$it" } ?: "pending_$cardStateOwnerKey"
            }
            acquireCardScope(scopeKey)
            return scopeKey
        }

    val peerName: String
        get() = conversationDetail?.displayName?.takeIf { it.isNotBlank() } ?: routeArgs.peerName

    val peerAvatar: String?
        get() = conversationDetail?.peer?.avatar ?: routeArgs.peerAvatar

    /**
     * Detail user id when positive, otherwise the route's. The blacklist, note and tag actions
     * require it to be positive.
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
            _state.value.chatSettingsSummary?.company?.companyName ?: ""
        }

    /**
     * Taken only from the detail, so it stays empty until the detail loads.
     */
    val peerJobName: String
        get() = conversationDetail?.peer?.jobName.orEmpty()

    /** Conversation job id, then the peer's job id, then the route argument. */
    val peerJobId: Int
        get() = conversationDetail?.conversationJobId?.takeIf { it > 0 }
            ?: conversationDetail?.peer?.jobId?.takeIf { it > 0 }
            ?: routeArgs.peerJobId

    /**
     * Positive when the chat was opened to locate a message. Unread clearing and mark-read are
     * then skipped, so jumping to an old message leaves the conversation unread.
     */
    val locatedMessageSentTime: Long
        get() = routeArgs.locatedMessageSentTime

    /**
     * Detail resume id when positive, otherwise the route's. Zero or less means there is no resume
     * to share or favorite.
     */
    private val peerResumeId: Int
        get() = conversationDetail?.peer?.resumeId?.takeIf { it > 0 } ?: routeArgs.peerResumeId

    val hasPeerResume: Boolean
        get() = peerResumeId > 0

    val peerResumeIdValue: Int
        get() = peerResumeId

    fun isRecruiterUser(): Boolean = isRecruiter

    /**
     * Only seekers can apply to the current job.
     */
    val canApplyCurrentJob: Boolean
        get() = !isRecruiter

    /**
     * Application id from the detail, or 0 when unknown. It is passed as-is to createInterview.
     */
    private val currentApplicationId: Int
        get() = conversationDetail?.applicationId?.takeIf { it > 0 } ?: 0

    /** 后台确保 IM 已连接，已连接或连接成功后刷新对方资料 */
    private fun connectIMInBackground() {
        viewModelScope.launch {
            // When already connected, the supervisor is skipped and only the peer refresh is
            // scheduled. A failed ensureConnectedNow schedules nothing here; the CONNECTED
            // collector in init reacts to any later connection.
            if(imManager.isConnected()){
                MessagePerfTrace.mark("chat_connect_skip_connected")
                schedulePeerUserInfoRefresh("already_connected")
                return@launch
            }
            val connection = imConnectionSupervisor.ensureConnectedNow("chat_detail")
            if (connection.connected) {
                schedulePeerUserInfoRefresh("connect_success")
            }
        }
    }
    /** 初次加载：先读本地历史，再异步拉取会话详情 */
    fun loadInitial() {
        // The guard is set synchronously, before launching, so two quick calls start only one
        // local load and one detail refresh.
        if (initialLoaded) return
        initialLoaded = true
        viewModelScope.launch {
            // The wait result is only logged. The local load continues after the wait whether or
            // not the first frame became ready.
            val firstFrameReady = ChatFirstFrameBridge.awaitReady(sdkTargetId, CHAT_FIRST_FRAME_WAIT_MS)
            val localStartedAt = MessagePerfTrace.now()
            val target = sdkTargetId
            // With no SDK target there is no local history to read. The delayed detail refresh
            // below still runs in its own coroutine.
            if (target.isEmpty()) {
                MessagePerfTrace.since("chat_local_initial_missing_target", localStartedAt)
                return@launch
            }
            // Up to 30 local messages replace the current list outright, which is how reloadChat
            // refreshes the screen. hasMore is true when a full page came back: 30 messages give
            // true and 12 give false, and loadMore then pages further back.
            val local = imManager.fetchLocalHistory(target, 30)
            _state.update { current ->
                current.copy(
                    messages = local.map { it.toUi(imManager.currentSdkUserId) },
                    hasMore = local.size >= 30,
                )
            }
            // Unread is cleared only when the chat is not opened to a located message.
            if (locatedMessageSentTime <= 0L) {
                imManager.clearUnread(target)
                markConversationRead()
            }
            // Card states are synced after the message list changes so that restored cards pick up
            // their stored business state.
            syncInteractiveOriginalCardStatesFromTimeline()
            // The flag is set before the reminder check. If the urge config has not arrived yet,
            // refreshUrgePluginConfig runs the check when it does.
            localHistoryReadyForUrge = true
            requestEntryUrgeReminderIfReady()
            MessagePerfTrace.since(
                "chat_local_initial_loaded",
                localStartedAt,
                "count=${local.size} firstFrameReady=$firstFrameReady",
            )
        }
        // 延迟 300ms 后静默刷新一次会话详情
        viewModelScope.launch {
            // This coroutine runs independently of the local-history one, so the detail may land
            // before or after the messages, and each path syncs card states itself.
            delay(300L)
            val detailStartedAt = MessagePerfTrace.now()
            refreshConversationDetail()
            MessagePerfTrace.since("chat_detail_refresh_done", detailStartedAt, "convId=$conversationId")
        }
    }

    private suspend fun refreshConversationDetail() {
        // With neither a conversation id nor a target, the detail cannot be requested and the
        // business context goes straight to ERROR.
        if (conversationId == null && sdkTargetId.isBlank()) {
            _state.update { it.copy(businessContextState = ChatBusinessContextState.ERROR) }
            return
        }
        _state.update { it.copy(businessContextState = ChatBusinessContextState.RESOLVING) }
        when (val result = messagesRepository.getConversationDetail(conversationId, sdkTargetId)) {
            is ApiResult.Success -> {
                // The detail id replaces the route id. A non-positive detail id stores null, which
                // makes conversationId null as well.
                resolvedConversationId = result.data.convId.takeIf { it > 0 }
                conversationDetail = result.data
                // Synced after the detail is stored, because the scope key and target may now come
                // from the detail.
                syncInteractiveOriginalCardStatesFromTimeline()
                schedulePeerUserInfoRefresh(reason = "detail_loaded")
                // peerName, peerAvatar and the subtitle are re-read after conversationDetail was
                // set, so they now prefer detail values. Integer flags count as true only when
                // equal to 1, and a missing favorite flag keeps the current one.
                _state.update { state ->
                    state.copy(
                        interviewDate = result.data.interviewInfo?.date.orEmpty(),
                        interviewTimeText = result.data.interviewInfo?.time.orEmpty(),
                        interviewStatusText = result.data.interviewInfo?.statusText.orEmpty(),
                        interviewId = result.data.interviewInfo?.interviewId ?: 0,
                        isJobApplied = result.data.isApply == 1,
                        peerName = peerName,
                        peerAvatar = peerAvatar,
                        isApplicationRejected = result.data.isUnsuitableConversation,
                        applicationRejectedText = if (result.data.isUnsuitableConversation) "不合适" else "",
                        isFavorited = result.data.peer?.isFavorited ?: state.isFavorited,
                        peerSubtitle = if (isRecruiter) peerJobName else peerCompanyName,
                        peerActiveText = result.data.peer?.isActiveData?.title
                            ?: result.data.peer?.isActive
                            ?: "",
                        isMuted = result.data.isMuted == 1,
                        isPinned = result.data.isPinned == 1,
                        chatLimitTips = result.data.chatLimitTips.orEmpty(),
                        phoneRegular = result.data.resolvedPhoneRegular,
                        regularSendAlertMessage = result.data.resolvedRegularSendAlertMessage,
                        regularReceiveAlertMessage = result.data.resolvedRegularReceiveAlertMessage,
                        prohibitedLexicon = result.data.resolvedProhibitedKeywords,
                        businessContextState = ChatBusinessContextState.READY
                    )
                }
                // Mark-read may first become possible here, because the conversation id can come
                // only from the detail.
                if (locatedMessageSentTime <= 0L) {
                    markConversationRead()
                }
                // Pushes the phone pattern, receive alert, limit tips and prohibited words for
                // this target into the shared outgoing rules. It reads _state.value, so it must
                // follow the state update above.
                syncOutgoingTextRules()
                refreshUrgePluginConfig()
                // The stream is handled after the state update, so a banner it shows is not
                // overwritten by the copy above.
                handleInformationStream(result.data.informationStream)
                applyRecruiterSubtitleMark(result.data.candidateNote)
                maybeStartFirstChatGuide(result.data)
            }

            else -> {
                _state.update { it.copy(businessContextState = ChatBusinessContextState.ERROR) }
            }
        }
    }

    private fun acquireCardScope(scopeKey: String) {
        // Passes the scope and this instance's owner key to the shared store. onCleared later
        // releases every scope recorded under that owner key.
        BusinessCardAuthorityStore.acquireScope(scopeKey, cardStateOwnerKey)
    }

    private fun syncOutgoingTextRules() {
        ChatOutgoingTextRules.update(
            targetId = sdkTargetId,
            rules = ChatOutgoingTextRuleSet(
                phoneRegular = _state.value.phoneRegular,
                receiveAlertMessage = _state.value.regularReceiveAlertMessage,
                chatLimitTips = _state.value.chatLimitTips,
                prohibitedKeywords = _state.value.prohibitedLexicon
            )
        )
    }


    private suspend fun refreshUrgePluginConfig() {
        // Needs a conversation id and both SDK user ids. A missing value or a failed call leaves
        // the previous config and plugin settings untouched.
        val targetConversationId = conversationId ?: return
        val myUserId = imManager.currentSdkUserId.orEmpty()
        val peerUserId = sdkTargetId
        if (myUserId.isBlank() || peerUserId.isBlank()) return
        when (val r = messagesRepository.getUrgeConfig(targetConversationId, myUserId, peerUserId)) {
            is ApiResult.Success -> {
                urgeConfig = r.data
                ImKitPluginActions.setUrgeConfig(
                    openUrge = r.data.isUrgeEnabled,
                    name = r.data.displayName
                )
                // The config may arrive after local history has loaded, so the entry reminder
                // check is also run here.
                requestEntryUrgeReminderIfReady()
            }
            else -> return
        }
    }

    private suspend fun requestEntryUrgeReminderIfReady() {
        // Entry checks wait until local history has loaded. Calls made before that return without
        // checking.
        if (!localHistoryReadyForUrge) return
        requestUrgeReminderIfNeeded()
    }

    internal suspend fun requestUrgeReminderIfNeeded() {
        val targetConversationId = conversationId ?: return
        val myUserId = imManager.currentSdkUserId.orEmpty()
        val peerUserId = sdkTargetId
        if (myUserId.isBlank() || peerUserId.isBlank()) return
        // Only one request at a time, and none within the interval after the last one.
        if (urgeReminderInFlight) return
        val now = System.currentTimeMillis()
        // Example: last attempt at t=100000 ms and a call at t=145000 ms gives 45000 < 60000, so
        // it is skipped; a call at t=160001 ms continues to the config check.
        if (now - urgeReminderLastAtMs < REQUEST_INTERVAL_MS) return

        val config = urgeConfig ?: return
        // UrgeAutoCheck decides from up to 50 local messages, the config, our SDK id and the
        // current time whether a reminder is due.
        val localMessages = imManager.fetchLocalHistory(sdkTargetId, 50)
        if (!UrgeAutoCheck.shouldAutoRequest(localMessages, config, myUserId, now)) return

        urgeReminderInFlight = true
        // finally clears the flag and stamps the time even when the request throws, so a failure
        // also starts the 60-second wait and the flag can never stay set.
        try {
            messagesRepository.requestUrgeReminder(
                convId = targetConversationId,
                fromSdkUserId = myUserId,
                toSdkUserId = sdkTargetId
            )
        } finally {
            urgeReminderInFlight = false
            urgeReminderLastAtMs = System.currentTimeMillis()
        }
    }

    private suspend fun handleInformationStream(stream: ConversationInformationStream?) {
        // A stream with blank HTML is ignored entirely and does not change the dedupe key, so a
        // later non-blank stream with the same key is still handled.
        val visibleStream = stream?.takeIf { it.html.isNotBlank() } ?: return
        // The same stream is handled only once
        if (visibleStream.key == lastInformationStreamKey) return
        lastInformationStreamKey = visibleStream.key
        // A stream is either inserted into the conversation as a WebView message, carrying its
        // feedback id and the action as JSON (empty when there is no action), or shown as a banner
        // in state, never both.
        if (visibleStream.shouldInsertAsMessage) {
            imManager.insertWebViewMessage(
                sdkTargetId,
                visibleStream.html,
                visibleStream.feedbackId.toString(),
                visibleStream.action?.let { toJsonString(it) } ?: ""
            )
            return
        }
        _state.update { it.copy(informationStream = visibleStream) }
    }

    fun dismissInformationStream() {
        _state.update { it.copy(informationStream = null) }
    }

    fun handleInformationStreamAction(
        stream: ConversationInformationStream,
        action: ConversationInformationStreamAction
    ) {
        // Only reportable actions with a positive feedback id are sent to the server.
        // Independently of reporting, a jump action also closes the banner.
        if (action.shouldReport && stream.feedbackId > 0) {
            viewModelScope.launch {
                messagesRepository.reportInfoStreamFeedback(
                    stream.feedbackId,
                    action.feedbackAction
                )
            }
        }
        if (action.feedbackAction == "jump") {
            dismissInformationStream()
        }
    }

    fun handleInformationStreamCardAction(action: ImInformationStreamAction) {
        // A non-numeric delivery id becomes 0, which disables reporting but not the local deletion
        // below.
        val deliveryId = action.deliveryId.toIntOrNull() ?: 0
        if (action.shouldReport && deliveryId > 0) {
            viewModelScope.launch {
                messagesRepository.reportInfoStreamFeedback(
                    deliveryId,
                    action.feedbackAction
                )
            }
        }
        // Closing the card or following its link or action removes the local message, provided the
        // message id is positive.
        if ((action.isClose || action.url.isNotBlank() || action.actionJson.isNotBlank()) && action.messageId > 0) {
            imManager.deleteLocalMessage(action.messageId)
        }
    }

    /**
     * Builds {type, params, required_role?, presentation?} JSON for the inserted stream message.
     * Null params and blank strings are left out, so an action with only jobId = 5 gives params
     * {"job_id":5} and no role or presentation keys.
     */
    private fun toJsonString(semanticAction: SemanticAction): String {
        val paramsJson = JSONObject()
        semanticAction.params?.jobId?.let { paramsJson.put("job_id", it) }
        semanticAction.params?.resumeId?.let { paramsJson.put("resume_id", it) }
        semanticAction.params?.companyId?.let { paramsJson.put("company_id", it) }
        semanticAction.params?.interviewId?.let { paramsJson.put("interview_id", it) }
        semanticAction.params?.offerId?.let { paramsJson.put("offer_id", it) }
        semanticAction.params?.conversationId?.let { paramsJson.put("conversation_id", it) }
        semanticAction.params?.targetUserId?.let { paramsJson.put("target_user_id", it) }
        semanticAction.params?.visibility?.takeIf { it.isNotBlank() }?.let { paramsJson.put("visibility", it) }
        semanticAction.params?.section?.takeIf { it.isNotBlank() }?.let { paramsJson.put("section", it) }
        semanticAction.params?.url?.takeIf { it.isNotBlank() }?.let { paramsJson.put("url", it) }
        semanticAction.params?.mediaType?.takeIf { it.isNotBlank() }?.let { paramsJson.put("media_type", it) }
        semanticAction.params?.contactType?.takeIf { it.isNotBlank() }?.let { paramsJson.put("contact_type", it) }

        return JSONObject()
            .put("type", semanticAction.type)
            .put("params", paramsJson)
            .apply {
                semanticAction.requiredRole?.takeIf { it.isNotBlank() }?.let { put("required_role", it) }
                semanticAction.presentation?.takeIf { it.isNotBlank() }?.let { put("presentation", it) }
            }
            .toString()
    }

    private fun applyRecruiterSubtitleMark(candidateNote: CandidateNote?) {
        // For recruiters, a non-blank candidate note replaces the job-name subtitle and is flagged
        // as a mark. A blank or missing note leaves the subtitle unchanged.
        if (!isRecruiter) return
        val mark = candidateNote?.note?.trim().orEmpty()
        if (mark.isEmpty()) return
        _state.update { it.copy(peerSubtitle = mark, subtitleIsMark = true) }
    }

    fun loadChatSettings() {
        // Guarded by isLoadingChatSettings. An auto-reply failure becomes null. Every loaded piece
        // that is null keeps its current state value, except autoReplyContent, which becomes
        // empty.
        if (_state.value.isLoadingChatSettings) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoadingChatSettings = true
                )
            }
            val autoReply = runCatching {
                imSettingsRepository.getAutoReply()
            }.getOrNull()
            // The stored detail is reused; it is fetched, and stored, only when none exists yet.
            val loadedConversation = conversationDetail ?: loadConversationDetailForSettings()
            val candidateNote = loadCandidateNoteForSettings()
            // The summary is built only when a detail is available. The note and tag loaders
            // return null or empty for seekers.
            val summary = loadedConversation?.toChatSettingsSummary(candidateNote, loadSelectedCandidateTagsForSettings())

            _state.update { current ->
                current.copy(
                    isLoadingChatSettings = false,
                    // The header and 聊天对象 read these; the route's args carry no name when the chat was opened from the list.
                    peerName = peerName,
                    peerAvatar = peerAvatar,
                    candidateNote = candidateNote ?: current.candidateNote,
                    isAutoReplyEnabled = autoReply?.isEnabled ?: current.isAutoReplyEnabled,
                    autoReplyContent = autoReply?.content ?: "",
                    chatSettingsSummary = summary ?: current.chatSettingsSummary,
                    isMuted = loadedConversation?.let { it.isMuted == 1 } ?: current.isMuted,
                    isPinned = loadedConversation?.let { it.isPinned == 1 } ?: current.isPinned,
                )
            }
        }
    }

    private suspend fun loadConversationDetailForSettings(): ConversationItem? {
        // Same request as refreshConversationDetail but silent: it stores the detail and id
        // without touching state. It returns null when both ids are missing or the call fails.
        if (conversationId == null && sdkTargetId.isBlank()) return null
        return when (val result = messagesRepository.getConversationDetail(conversationId, sdkTargetId)) {
            is ApiResult.Success -> result.data.also { detail ->
                resolvedConversationId = detail.convId.takeIf { it > 0 }
                conversationDetail = detail
            }
            else -> null
        }
    }

    private suspend fun loadCandidateNoteForSettings(): CandidateNote? {
        // Recruiters only. The result is null unless company and peer ids are positive and the
        // call succeeds.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0) return null
        return (messagesRepository.getCandidateNote(companyId, peerUserId) as? ApiResult.Success)?.data
    }

    private suspend fun loadSelectedCandidateTagsForSettings(): List<CandidateTag> {
        // Both calls must succeed. The result is the company's tags whose id is among the peer's
        // selected ids; tags 1, 2, 3 with selected [2, 9] give only tag 2.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0) return emptyList()
        val tagsResult = messagesRepository.getCandidateTags(companyId)
        val selectedTagIdsResult = messagesRepository.getCandidateTagIds(companyId, peerUserId)
        if (tagsResult is ApiResult.Success && selectedTagIdsResult is ApiResult.Success) {
            val selectedIds = selectedTagIdsResult.data.toSet()
            return tagsResult.data.filter { it.id in selectedIds }
        }
        return emptyList()
    }

    private fun ConversationItem.toChatSettingsSummary(
        note: CandidateNote?,
        selectedTags: List<CandidateTag>
    ): ChatSettingsSummary {
        val peer = this.peer
        // Remark and follow status come from the note, with label 0 when there is no note. The
        // company block appears only when the peer company id is positive, and the resume block
        // only for recruiters.
        return ChatSettingsSummary(
            remark = note?.note,
            followStatus = candidateFollowStatusText(note?.label ?: 0),
            company = peer?.companyId
                ?.takeIf { it > 0 }
                ?.let { companyId ->
                    ChatSettingsCompanySummary(
                        companyId = companyId,
                        userId = peer.userId,
                        companyName = peer.companyName,
                        logo = peer.avatar
                    )
                },
            resume = if (isRecruiter) {
                ChatSettingsResumeSummary(
                    resumeId = peer?.resumeId,
                    userId = peer?.userId,
                    fullName = peer?.nickname,
                    photoImage = peer?.avatar,
                    info = peer?.profileSummary
                )
            } else {
                null
            },
            selectedTags = selectedTags.map { tag ->
                ChatSettingsTagSummary(
                    id = tag.id,
                    title = tag.tagName,
                    type = tag.tagType
                )
            }
        )
    }

    private fun candidateFollowStatusText(label: Int): String {
        // Maps the note label to follow-status text. Labels 1 to 6 have their own text; 0 and any
        // other value give the unmarked text.
        return when (label) {
            1 -> "后续跟进"
            2 -> "待约面试"
            3 -> "待考虑"
            4 -> "已入职"
            5 -> "不合适"
            6 -> "面试通过"
            else -> "未标记"
        }
    }

    private fun schedulePeerUserInfoRefresh(reason: String) {
        val targetId = sdkTargetId
        // Skips when there is no target, or when there is nothing to push because name and avatar
        // are both blank.
        if (targetId.isBlank() || (peerName.isBlank() && peerAvatar.isNullOrBlank())) return
        // Only one refresh coroutine runs at a time. A call made while one is active is dropped,
        // not queued.
        if (peerUserInfoRefreshJob?.isActive == true) {
            return
        }
        peerUserInfoRefreshJob = viewModelScope.launch {
            refreshPeerUserInfo(reason)
        }
    }

    internal fun refreshPeerUserInfo(reason: String) {
        val targetId = sdkTargetId
        // Signature of what would be pushed. If it equals the last push, the call is skipped.
        // After the detail replaces a route name, the signature differs and exactly one new push
        // is made.
        val signature = "$targetId|${peerName}|${peerAvatar.orEmpty()}"
        if (targetId.isBlank() || signature == lastAppliedPeerUserInfoSignature) return
        // Stored before the call, so a refresh that throws is not repeated for the same signature.
        lastAppliedPeerUserInfoSignature = signature
        MessagePerfTrace.mark("chat_peer_user_cache_request", "reason=$reason target=$targetId")
        imManager.refreshUserInfo(
            targetId = targetId,
            name = peerName,
            avatar = peerAvatar
        )
    }

    fun setAutoReplyEnabled(enabled: Boolean) {
        val current = _state.value
        if (current.isSavingAutoReply) return

        // Blank stored content is replaced by a default reply text, so enabling the feature always
        // sends some content.
        val replyContent = current.autoReplyContent.ifBlank {
            "您好，我暂时不在线，稍后回复您。"
        }
        viewModelScope.launch {
            _state.update { it.copy(isSavingAutoReply = true) }
            runCatching {
                imSettingsRepository.saveAutoReply(
                    isEnabled = enabled,
                    content = replyContent
                )
            }.onSuccess { settings ->
                _state.update {
                    it.copy(
                        isAutoReplyEnabled = settings.isEnabled,
                        autoReplyContent = settings.content.orEmpty().ifBlank { replyContent },
                        isSavingAutoReply = false,
                        toastMessage = "设置已保存"
                    )
                }
                // Settings are reloaded after saving so the rest of the summary matches the
                // server.
                loadChatSettings()
            }.onFailure { throwable ->
                _state.update {
                    it.copy(
                        isSavingAutoReply = false,
                        errorMessage = throwable.message?.takeIf(String::isNotBlank) ?: "保存失败"
                    )
                }
            }
        }
    }

    fun toggleMuted() {
        val convId = conversationId
        // Needs a conversation id. The target value is computed from the current state before the
        // request and applied only on success, so a failure leaves the switch unchanged.
        if (convId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后设置免打扰") }
            return
        }
        val nextMuted = !_state.value.isMuted
        viewModelScope.launch {
            when (val result = messagesRepository.setConversationMuted(convId, nextMuted)) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        isMuted = nextMuted,
                        toastMessage = if (nextMuted) "已开启免打扰" else "已关闭免打扰",
                    )
                }

                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "操作失败") }
            }
        }
    }

    /** 置顶聊天：请求成功后才改状态，与 [toggleMuted] 一致。 */
    fun setPinned(pinned: Boolean) {
        val convId = conversationId
        if (convId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后设置置顶") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.setConversationTop(convId, pinned)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isPinned = pinned, toastMessage = if (pinned) "已置顶聊天" else "已取消置顶")
                }

                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "操作失败") }
            }
        }
    }

    /**
     * 首次聊天引导：会话详情标记 firstChatGuide == 1 时记为已处理，只处理一次。
     */
    private fun maybeStartFirstChatGuide(detail: ConversationItem) {
        if (didHandleFirstChat) return

        val firstChatGuide = detail.firstChatGuide
        if (firstChatGuide != null && firstChatGuide == 1) {
            didHandleFirstChat = true
        }
    }

    private fun markConversationRead() {
        // Needs a conversation id and an earlier call that did not already mark the conversation.
        // Error and Exception both reset the flag for a later attempt.
        val convId = conversationId ?: return
        if (didMarkConversationRead) return
        didMarkConversationRead = true
        viewModelScope.launch {
            when (messagesRepository.markConversationRead(convId)) {
                is ApiResult.Success -> Unit
                is ApiResult.Error,
                is ApiResult.Exception -> didMarkConversationRead = false
            }
        }
    }

    fun ignoreRecommendedResume(messageUniqueId: String) {
        // Writes ignore=1 into the message's remote expansion. The local copy is marked only when
        // that succeeds, so a failure leaves the card as it was and shows an error.
        if (messageUniqueId.isBlank()) return
        viewModelScope.launch {
            val updated = imManager.updateMessageExpansion(
                messageUniqueId = messageUniqueId,
                expansion = mapOf("ignore" to "1"),
            )
            if (updated) {
                markRecommendCardIgnored(messageUniqueId)
            } else {
                _state.update { it.copy(errorMessage = "操作失败") }
            }
        }
    }

    internal suspend fun syncInteractiveOriginalCardStatesFromTimeline() {
        // Reading the property acquires the scope before the coordinator syncs against the current
        // messages. The returned expansions are keyed by message unique id and merged by
        // applyCardExpansions without a version check.
        val authorityScopeKey = this.authorityScopeKey
        if (authorityScopeKey.isBlank()) return
        applyCardExpansions(cardStateCoordinator.syncInteractiveOriginalCardStates(authorityScopeKey, _state.value.messages))
    }

    private fun applyCardExpansions(applied: Map<String, Map<String, String>>) {
        if (applied.isEmpty()) return
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    applied[message.messageUniqueId]?.let { expansion ->
                        message.copy(expansion = message.expansion + expansion)
                    } ?: message
                },
            )
        }
    }

    internal fun applyMessageExpansionUpdates(updates: List<IMMessageExpansionUpdate>) {
        // Updates are grouped by message unique id in arrival order. A later update for the same
        // message overrides earlier values key by key, since Map plus keeps the right-hand value.
        val grouped = LinkedHashMap<String, Map<String, String>>()
        updates.forEach { update ->
            if (update.removedKeys.contains("card_avatar") &&
                CardAvatarProjection.current.removeExpansion(update.targetId, update.messageUniqueId)
            ) {
                CardInteractionUiStore.requestRefresh(update.targetId, update.messageUniqueId)
            }
            if (update.messageUniqueId.isBlank() || update.expansion.isEmpty()) return@forEach
            grouped[update.messageUniqueId] = grouped[update.messageUniqueId].orEmpty() + update.expansion
        }
        if (grouped.isEmpty()) return
        // The scope is acquired once for all grouped updates.
        val authorityScopeKey = this.authorityScopeKey
        grouped.forEach { (messageId, expansion) ->
            CardAvatarProjection.current.acceptExpansion(sdkTargetId, messageId, expansion)
            // A non-blank business_state is recorded in the authority store as that message's
            // state, together with its version.
            expansion["business_state"]?.takeIf { it.isNotBlank() }?.let {
                BusinessCardAuthorityStore.putMessageAuthority(authorityScopeKey, messageId, it, businessStateVersion(expansion))
            }
        }
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    grouped[message.messageUniqueId]?.let { expansion -> mergeExpansionIfNotStale(message, expansion) } ?: message
                },
            )
        }
        // Refresh is requested under the scope key, whereas the avatar path above uses the
        // update's target id.
        grouped.keys.forEach { CardInteractionUiStore.requestRefresh(authorityScopeKey, it) }
    }

    /**
     * The version is business_state_version, otherwise business_updated_at, otherwise 0, and
     * non-numeric values count as missing. For example, {business_updated_at: "1700"} gives 1700.
     */
    private fun businessStateVersion(expansion: Map<String, String>): Long =
        expansion["business_state_version"]?.toLongOrNull()
            ?: expansion["business_updated_at"]?.toLongOrNull()
            ?: 0L

    /**
     * 版本淘汰：新扩展带有效版本且本地版本更新时跳过合并，防止旧数据覆盖新状态。
     * 版本号缺失时按 0 参与比较。
     */
    private fun mergeExpansionIfNotStale(
        message: ChatUiMessage,
        nextExpansion: Map<String, String>,
    ): ChatUiMessage {
        val nextVersion = nextExpansion["business_state_version"]?.toLongOrNull()
            ?: nextExpansion["business_updated_at"]?.toLongOrNull()
            ?: 0L
        val currentVersion = message.expansion["business_state_version"]?.toLongOrNull()
            ?: message.expansion["business_updated_at"]?.toLongOrNull()
            ?: 0L
        // Example: a message at version 200 with an update at 150 stays as it is; an update at
        // 250, or one without a version (0), is merged. Unversioned updates therefore always
        // merge.
        if (nextVersion > 0 && currentVersion > nextVersion) return message
        return message.copy(expansion = message.expansion + nextExpansion)
    }

    internal suspend fun applyBusinessCardStateSignals(signals: List<BusinessCardStateSignal>) {
        if (signals.isEmpty()) return
        val scopeKey = authorityScopeKey
        // Without a scope key no signal is applied.
        if (scopeKey.isBlank()) return
        val patches = linkedMapOf<InteractiveCardKey, Map<String, String>>()
        signals.forEach { signal ->
            val patch = cardStateCoordinator.applyBusinessCardStateSignal(scopeKey, signal)
            // Signals for which the coordinator returns no key or no expansion are dropped.
            val key = patch.key ?: return@forEach
            val expansion = patch.expansion ?: return@forEach
            // Keep only the newest state per card key.
            val current = patches[key]
            if (current != null && businessStateVersion(current) > businessStateVersion(expansion)) return@forEach
            // Equal versions replace, so the last signal with the highest version wins; versions
            // 5, 3, 5 leave the third signal's expansion.
            patches[key] = expansion
        }
        if (patches.isEmpty()) return
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    val key = message.interactiveOriginalCardKey() ?: return@map message
                    patches[key]?.let { mergeExpansionIfNotStale(message, it) } ?: message
                },
            )
        }
    }

    internal suspend fun markInteractiveCardState(
        messageUniqueId: String,
        businessState: BusinessCardBusinessState,
        cardType: BusinessCardType? = null,
        businessId: Int = 0,
        updatedAt: Long = System.currentTimeMillis() / 1000L,
        authoritativeBusinessState: String = "",
    ) {
        val scopeKey = authorityScopeKey
        // Passes the server-reported state and the local fallback state to the coordinator under
        // the current scope. When the returned patch carries no expansion, nothing changes
        // locally.
        val patch = cardStateCoordinator.publishAuthoritativeState(
            scopeKey = scopeKey,
            messageUniqueId = messageUniqueId,
            cardType = cardType,
            businessId = businessId,
            authoritativeBusinessState = authoritativeBusinessState,
            fallbackBusinessState = businessState,
            version = updatedAt,
        )
        val expansion = patch.expansion ?: return
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    val matched = patch.key?.let { it == message.interactiveOriginalCardKey() }
                        ?: (messageUniqueId.isNotBlank() && message.messageUniqueId == messageUniqueId)
                    if (!matched) {
                        message
                    } else {
                        mergeExpansionIfNotStale(message, expansion)
                    }
                },
            )
        }
    }

    private fun ChatUiMessage.interactiveOriginalCardKey(): InteractiveCardKey? {
        // Parses the message text as a business card and returns its outcome key. Blank text or a
        // parse exception gives null.
        val payload = text
            ?.takeIf { it.isNotBlank() }
            ?: return null
        val envelope = runCatching {
            BusinessCardRegistry.from(payload, objectName)
        }.getOrNull() ?: return null
        return InteractiveCardOutcomeIndex.key(envelope)
    }

    internal fun clearCardProcessingUi(messageUniqueId: String) {
        // Clears the processing marker of one card so it can be tapped again. Failures and
        // dismissals call this.
        if (messageUniqueId.isBlank()) return
        CardInteractionUiStore.clear(authorityScopeKey, messageUniqueId)
    }

    private fun markRecommendCardIgnored(messageUniqueId: String) {
        _state.update { state ->
            val index = state.messages.indexOfLast { it.messageUniqueId == messageUniqueId }
            if (index < 0) return@update state
            state.copy(
                messages = state.messages.mapIndexed { i, message ->
                    if (i == index) {
                        message.copy(expansion = message.expansion + ("ignore" to "1"))
                    } else {
                        message
                    }
                },
            )
        }
    }

    fun unlockRecommendedResumeChat(action: ImCardAction.GreetRecommendResume, selectedJobId: Int? = null) {
        if (isRecruiter && action.resumeId > 0) {
            if (companyId > 0) {
                viewModelScope.launch {
                    if (selectedJobId == null) {
                        pendingRecommendedResumeChatAction = action
                        return@launch
                    }
                    pendingRecommendedResumeChatAction = null
                }
                return
            }
            _state.update { it.copy(errorMessage = "缺少企业身份，无法打招呼") }
        } else {
            _state.update { it.copy(errorMessage = "缺少求职者简历信息，无法打招呼") }
        }
    }

    fun clearRightsPurchasePrompt() {
        _state.update { it.copy(rightsPurchasePrompt = null) }
    }

    fun selectRecommendedResumeChatJob(job: ChatJobOption) {
        // Needs a pending greeting action and a positive job id. The picker closes before the
        // greeting is retried with the chosen job.
        val pendingRecommendedResumeChatAction = pendingRecommendedResumeChatAction ?: return
        if (job.actualId <= 0) return
        _state.update { it.copy(resumeChatJobSelection = null) }
        unlockRecommendedResumeChat(pendingRecommendedResumeChatAction, job.actualId)
    }

    fun dismissRecommendedResumeChatJobSelection() {
        pendingRecommendedResumeChatAction = null
        _state.update { it.copy(resumeChatJobSelection = null) }
    }

    fun urgePeer(sourceMessageId: Int) {
        val convId = conversationId
        val fromSdkUserId = imManager.currentSdkUserId.orEmpty()
        // A missing id, a blank target, or an urge already in progress all show the same loading
        // message.
        if (convId == null || fromSdkUserId.isBlank() || sdkTargetId.isBlank() || _state.value.isUrging) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后催促") }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isUrging = true) }
            // A positive source message id means the urge came from a prompt card; otherwise it
            // came from the plugin.
            val urgeType = if (sourceMessageId > 0) "prompt_card" else "plugin"
            val result = messagesRepository.handleUrge(
                convId = convId,
                fromSdkUserId = fromSdkUserId,
                toSdkUserId = sdkTargetId,
                source = urgeType,
            )
            when (result) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isUrging = false,
                            toastMessage = "已催促对方",
                        )
                    }
                    // After success the chat reloads, and the status is polled with the defaults,
                    // starting after 30 seconds.
                    reloadChat()
                    pollUrgeAttempt(convId, fromSdkUserId)
                }
                is ApiResult.Error -> {
                    // On a server error the prompt card that started the urge is deleted. An
                    // exception keeps it.
                    deleteUrgeCard(sourceMessageId)
                    _state.update {
                        it.copy(
                            isUrging = false,
                            errorMessage = result.message.ifBlank { "催促失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isUrging = false,
                            errorMessage = "催促失败",
                        )
                    }
                }
            }
        }
    }

    fun deleteUrgeCard(messageId: Int) {
        // Ids of zero or less, as a plugin urge passes, delete nothing.
        if (messageId <= 0) return
        imManager.deleteLocalMessagesWithNotify(sdkTargetId, listOf(messageId))
    }

    private suspend fun cleanupUrgeCards(keepMessageId: Int?) {
        val conversationSdkId = sdkTargetId
        if (conversationSdkId.isBlank()) return
        val messages = imManager.fetchLocalHistory(conversationSdkId, 50)
        // Among up to 50 local messages, every urge card is deleted except keepMessageId; a null
        // keepMessageId keeps none of them.
        val deleteIds = messages
            .filter { isUrgeCardMessage(it) }
            .map { it.messageId }
            .filter { keepMessageId == null || it != keepMessageId }
        if (deleteIds.isNotEmpty()) {
            imManager.deleteLocalMessagesWithNotify(conversationSdkId, deleteIds)
        }
    }

    private suspend fun cleanupUrgePromptCards() {
        val conversationSdkId = sdkTargetId
        if (conversationSdkId.isBlank()) return
        val messages = imManager.fetchLocalHistory(conversationSdkId, 50)
        // Deletes every urge card whose urge_type is "0" among up to 50 local messages.
        val deleteIds = messages
            .filter { isUrgePromptCard(it) }
            .map { it.messageId }
        if (deleteIds.isNotEmpty()) {
            imManager.deleteLocalMessagesWithNotify(conversationSdkId, deleteIds)
        }
    }

    fun checkUrgeStatus() {
        val convId = conversationId ?: return
        val fromSdkUserId = imManager.currentSdkUserId.orEmpty()
        if (fromSdkUserId.isBlank() || sdkTargetId.isBlank()) return
        viewModelScope.launch {
            // A single immediate check: no initial delay and one attempt, which still reloads the
            // chat.
            pollUrgeAttempt(convId, fromSdkUserId, initialDelayMs = 0, maxAttempts = 1)
        }
    }

    // Checks the urge status up to maxAttempts times, reloading the chat after each check,
    // and stops as soon as the urge is no longer pending or a check fails.
    private suspend fun pollUrgeAttempt(
        convId: Int,
        fromSdkUserId: String,
        initialDelayMs: Long = 30_000L,
        maxAttempts: Int = 10,
    ) {
        if (initialDelayMs > 0) {
            delay(initialDelayMs)
        }
        // With the defaults the first check is at 30 s and the rest follow 30 s apart, so the
        // tenth is at 300 s, with no delay after the last. Every check reloads the chat, and if
        // ten checks stay pending the chat is reloaded once more after the loop.
        repeat(maxAttempts) { attemptIndex ->
            when (val result = messagesRepository.checkUrgeConnected(
                convId = convId,
                fromSdkUserId = fromSdkUserId,
                toSdkUserId = sdkTargetId,
            )) {
                is ApiResult.Success -> {
                    reloadChat()
                    // Any status other than pending ends polling right away.
                    if (result.data.status != "pending") {
                        return
                    }
                    if (attemptIndex < maxAttempts - 1) {
                        delay(30_000)
                    }
                }
                else -> {
                    reloadChat()
                    return
                }
            }
        }
        reloadChat()
    }

    fun respondToFileResume(logId: Int, agree: Boolean, messageUniqueId: String) {
        // A log id of zero or less is rejected with an error. A refusal goes straight to the
        // server, while agreeing first loads the attachment list so the user can pick one in
        // selectFileResumeAttachment.
        if (logId <= 0) {
            _state.update {
                it.copy(errorMessage = "附件简历请求参数异常")
            }
            return
        }

        if (!agree) {
            // 拒绝后 card 最终落在 business_state=REJECTED；直接交给后端权威状态回流更新。
            submitFileResumeResponse(
                logId = logId,
                attachmentId = 0,
                agree = false,
                messageUniqueId = messageUniqueId
            )
            return
        }

        viewModelScope.launch {
            // The request's log id and card id are stored before loading, so the picker can show a
            // loading state and later know what to answer.
            _state.update {
                it.copy(
                    fileResumeRequestLogId = logId,
                    fileResumeRequestMessageUniqueId = messageUniqueId,
                    fileResumeAttachments = emptyList(),
                    isLoadingFileResumeAttachments = true
                )
            }
            val resumeResult = runCatching { resumeAttachmentRepository.list() }
            resumeResult.onSuccess { resumes ->
                _state.update {
                    it.copy(
                        fileResumeAttachments = resumes,
                        isLoadingFileResumeAttachments = false
                    )
                }
            }
            resumeResult.onFailure { throwable ->
                clearCardProcessingUi(messageUniqueId)
                _state.update {
                    it.copy(
                        errorMessage = throwable.message?.ifBlank { "附件简历加载失败" } ?: "附件简历加载失败",
                        fileResumeRequestLogId = null,
                        fileResumeRequestMessageUniqueId = "",
                        isLoadingFileResumeAttachments = false
                    )
                }
            }
        }
    }

    fun selectFileResumeAttachment(attachment: ResumeAttachmentItem) {
        // Needs the pending log id captured by respondToFileResume. The picker state is cleared
        // before submitting, so a second tap finds no pending request.
        val logId = _state.value.fileResumeRequestLogId ?: return
        val messageUniqueId = _state.value.fileResumeRequestMessageUniqueId
        _state.update {
            it.copy(
                fileResumeRequestLogId = null,
                fileResumeRequestMessageUniqueId = "",
                fileResumeAttachments = emptyList(),
                isLoadingFileResumeAttachments = false
            )
        }
        // 同意后 card 最终落在 business_state=SHARED。
        submitFileResumeResponse(
            logId = logId,
            attachmentId = attachment.id,
            agree = true,
            messageUniqueId = messageUniqueId
        )
    }

    fun dismissFileResumeAttachmentPicker() {
        val messageUniqueId = _state.value.fileResumeRequestMessageUniqueId
        _state.update {
            it.copy(
                fileResumeRequestLogId = null,
                fileResumeRequestMessageUniqueId = "",
                fileResumeAttachments = emptyList(),
                isLoadingFileResumeAttachments = false
            )
        }
        // Cancelling the picker clears the pending request and re-enables the card; nothing is
        // sent.
        clearCardProcessingUi(messageUniqueId)
    }

    private fun submitFileResumeResponse(
        logId: Int,
        attachmentId: Int,
        agree: Boolean,
        messageUniqueId: String
    ) {
        viewModelScope.launch {
            // agreeType is 1 to agree and 2 to refuse, and attachmentId is 0 on refusal.
            when (val response = messagesRepository.respondToFileResumeAsk(
                logId = logId,
                agreeType = if (agree) 1 else 2,
                attachmentId = attachmentId
            )) {
                is ApiResult.Success -> {
                    val result = response.data
                    val detail = result.detail
                    // The version is the server's state version, otherwise its update time,
                    // otherwise the current time in seconds.
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = if (agree) BusinessCardBusinessState.SHARED else BusinessCardBusinessState.REJECTED,
                        cardType = BusinessCardType.FILE_RESUME,
                        businessId = logId,
                        updatedAt = detail?.businessStateVersion?.takeIf { it > 0L }
                            ?: detail?.businessUpdatedAt?.takeIf { it > 0L }
                            ?: (System.currentTimeMillis() / 1000),
                        authoritativeBusinessState = detail?.businessState.orEmpty()
                    )
                    _state.update {
                        it.copy(
                            toastMessage = when {
                                !agree -> "已拒绝"
                                result.messageSent == 1 -> "附件简历已发送"
                                else -> "已同意，附件消息发送失败"
                            }
                        )
                    }
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update {
                        it.copy(errorMessage = response.message.ifBlank { "附件简历回复失败" })
                    }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update {
                        it.copy(errorMessage = "附件简历回复失败")
                    }
                }
            }
        }
    }

    fun loadMore() {
        val cur = _state.value
        // Pages backwards from the oldest shown message's sent time, 20 at a time. Nothing happens
        // when no messages are shown or hasMore is false.
        val oldest = cur.messages.firstOrNull() ?: return
        if (!cur.hasMore) return
        viewModelScope.launch {
            val earlier: List<IMMessage> = imManager.fetchHistory(
                targetId = sdkTargetId,
                beforeTime = oldest.sentTime,
                count = 20,
            )
            _state.update { cur ->
                val existing = cur.messages.map { it.messageId }.toHashSet()
                val meId = imManager.currentSdkUserId
                val newOnes = earlier
                    .map { it.toUi(meId) }
                    .filter { it.messageId !in existing }
                cur.copy(
                    messages = newOnes + cur.messages,
                    hasMore = earlier.size >= 20,
                )
            }
            syncInteractiveOriginalCardStatesFromTimeline()
        }
    }

    fun send(text: String) {
        val trimmed = text.trim()
        // Blank text, a missing target, or a send already running returns without feedback.
        if (trimmed.isEmpty()) return
        val target = sdkTargetId
        if (target.isEmpty()) return
        if (_state.value.isSending) return
        // isSending is set before launching, so a second tap arriving before the coroutine starts
        // is also rejected.
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            try {
                val sent = imManager.sendText(sdkTargetId, trimmed)
                _state.update {
                    it.copy(
                        isSending = false,
                        messages = it.messages + sent.toUi(imManager.currentSdkUserId, forceSelf = true),
                    )
                }
                // A message just sent may make an automatic urge reminder due, subject to the
                // interval and in-flight checks.
                requestUrgeReminderIfNeeded()
            } catch (t: IMException) {
                // Only IMException is caught. ImConnectionUserMessages turns it into the error
                // text, and isSending is reset.
                _state.update { it.copy(isSending = false, errorMessage = ImConnectionUserMessages.sendFailure(t)) }
            }
        }
    }

    fun onInputTextChanged(text: String) {
        currentInputText = text
        // Each change cancels the previous lookup. Blank input clears the tips, emitting only if
        // any are shown, and makes no request.
        keywordTipsJob?.cancel()
        val trimmed = text.trim()
        if (trimmed.isEmpty()) {
            if (_state.value.keywordTips.isNotEmpty()) {
                _state.update { it.copy(keywordTips = emptyList()) }
            }
            return
        }
        keywordTipsJob = viewModelScope.launch {
            runCatching {
                // Debounce; results are dropped if the input changed meanwhile.
                delay(300)
                if (currentInputText.trim() != trimmed) return@launch
                when (val result = messagesRepository.getKeywordTips(trimmed)) {
                    is ApiResult.Success -> {
                        // Checked again after the request, because the input may have changed
                        // while it ran.
                        if (currentInputText.trim() != trimmed) return@launch
                        val tips = result.data.list.orEmpty().filter { it.text.isNotBlank() }
                        _state.update { it.copy(keywordTips = tips) }
                    }

                    else -> {
                        _state.update { it.copy(keywordTips = emptyList()) }
                    }
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                _state.update { it.copy(keywordTips = emptyList()) }
            }
        }
    }

    suspend fun checkCallLimitAllowed(isVideo: Boolean): Boolean {
        val conversationId = this.conversationId
        if (conversationId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后发起通话") }
            return false
        }
        // Needs a conversation id. The requested mode must be enabled (video or audio flag equal
        // to 1) and allowed must be 1. For example, videoEnabled=1 with allowed=0 returns false
        // and toasts the server message or a default; request failures show errors.
        return when (val result = messagesRepository.getCallLimitStatus(conversationId)) {
            is ApiResult.Success -> {
                val data = result.data
                val modeEnabled = if (isVideo) data.videoEnabled == 1 else data.audioEnabled == 1
                if (!modeEnabled) {
                    _state.update {
                        it.copy(toastMessage = data.message?.takeIf { message -> message.isNotBlank() } ?: "当前暂不支持该通话方式")
                    }
                    false
                } else if (data.allowed == 1) {
                    true
                } else {
                    _state.update {
                        it.copy(toastMessage = data.message?.takeIf { message -> message.isNotBlank() } ?: "暂时无法发起通话")
                    }
                    false
                }
            }
            is ApiResult.Error -> {
                _state.update { it.copy(errorMessage = result.message.ifBlank { "通话校验失败" }) }
                false
            }
            is ApiResult.Exception -> {
                _state.update { it.copy(errorMessage = "通话校验失败") }
                false
            }
        }
    }

    fun applyContact(contactType: String) {
        val conversationId = this.conversationId
        // Needs both a conversation id and a target; applyContactAction does the work.
        // saveWechatAndAgreeContact also resumes through this method.
        if (conversationId != null && sdkTargetId.isNotBlank()) {
            viewModelScope.launch {
                applyContactAction(contactType, conversationId)
            }
            return
        }
        _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后交换联系方式") }
    }

    fun loadQuickPhrases() {
        // Guarded by isLoadingQuickPhrases; phrases are loaded for currentRoleType.
        if (_state.value.isLoadingQuickPhrases) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingQuickPhrases = true) }
            runCatching { imSettingsRepository.getPhraseList(currentRoleType()) }
                .onSuccess { list ->
                    // Blank phrases are not shown
                    _state.update { state ->
                        state.copy(
                            quickPhrases = list.filter { !it.content.isBlank() },
                            isLoadingQuickPhrases = false
                        )
                    }
                }
                .onFailure {
                    _state.update { state ->
                        state.copy(errorMessage = "常用语加载失败", isLoadingQuickPhrases = false)
                    }
                }
        }
    }

    fun addQuickPhraseFromMessage(content: String) {
        val text = content.trim()
        if (text.isBlank()) return
        viewModelScope.launch {
            // The new phrase is appended to the current list, and blank entries are filtered
            // again. A failure uses the exception message or a default.
            runCatching { imSettingsRepository.addPhrase(text, currentRoleType()) }
                .onSuccess { phrase ->
                    _state.update { state ->
                        state.copy(
                            quickPhrases = (state.quickPhrases + phrase).filter { !it.content.isBlank() },
                            toastMessage = "已添加常用语"
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { state -> state.copy(errorMessage = e.message ?: "添加常用语失败") }
                }
        }
    }

    fun agreeContact(applyId: Int, messageUniqueId: String) {
        // Apply ids of zero or less are ignored without feedback.
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.agreeContact(applyId)) {
                is ApiResult.Success -> {
                    // When the server needs the supplement first, the card is marked processing
                    // with a prompt and the apply id and card id are stored.
                    // saveWechatAndAgreeContact later calls agreeContact again with them.
                    if (result.data.requiresWechatSupplement) {
                        if (messageUniqueId.isNotBlank()) {
                            CardInteractionUiStore.markProcessing(
                                authorityScopeKey,
                                messageUniqueId,
                                "请完善微信号"
                            )
                        }
                        _state.update {
                            it.copy(
                                pendingWechatContactApplyId = applyId,
                                pendingWechatContactType = "",
                                pendingWechatContactMessageUniqueId = messageUniqueId,
                                toastMessage = result.data.message?.ifBlank { null } ?: "请先填写微信号"
                            )
                        }
                        return@launch
                    }
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = BusinessCardBusinessState.AGREED,
                        cardType = BusinessCardType.CONTACT_REQUEST,
                        businessId = applyId,
                        // Prefer the server state version, then its update time, then the current time in seconds.
                        updatedAt = result.data.businessStateVersion.takeIf { version -> version > 0L }
                            ?: result.data.businessUpdatedAt.takeIf { updatedAt -> updatedAt > 0L }
                            ?: (System.currentTimeMillis() / 1000L),
                        authoritativeBusinessState = result.data.businessState
                    )
                    _state.update {
                        it.copy(
                            toastMessage = if (result.data.messageSent == 1) {
                                "已同意，联系方式已互换"
                            } else {
                                "已同意，联系方式消息发送失败"
                            }
                        )
                    }
                }

                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }

                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    fun dismissWechatSupplement() {
        // Closes the supplement dialog, drops the pending apply, and re-enables the card.
        val messageUniqueId = _state.value.pendingWechatContactMessageUniqueId
        _state.update {
            it.copy(
                pendingWechatContactApplyId = null,
                pendingWechatContactType = "",
                pendingWechatContactMessageUniqueId = "",
                isSavingWechatSupplement = false
            )
        }
        clearCardProcessingUi(messageUniqueId)
    }

    fun saveWechatAndAgreeContact(wechat: String) {
        val normalizedWechat = wechat.trim()
        val snapshot = _state.value
        val applyId = snapshot.pendingWechatContactApplyId
        val contactType = snapshot.pendingWechatContactType
        val messageUniqueId = snapshot.pendingWechatContactMessageUniqueId
        // Resumes whichever action is pending: an apply id resumes agreeContact, otherwise a
        // non-blank pending contact type resumes applyContact. With neither, nothing happens.
        if (applyId == null && contactType.isBlank()) return
        if (normalizedWechat.isBlank()) {
            _state.update { it.copy(errorMessage = "请填写微信号") }
            return
        }
        if (_state.value.isSavingWechatSupplement) return
        viewModelScope.launch {
            _state.update { it.copy(isSavingWechatSupplement = true) }
            when (val result = messagesRepository.saveOwnWechat(isRecruiter, companyId, normalizedWechat)) {
                is ApiResult.Success -> {
                    // Pending fields are cleared before the action resumes, so another save cannot
                    // replay the same action.
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            pendingWechatContactApplyId = null,
                            pendingWechatContactType = "",
                            pendingWechatContactMessageUniqueId = "",
                            toastMessage = "微信号已保存"
                        )
                    }
                    if (applyId != null) {
                        agreeContact(applyId, messageUniqueId)
                    } else {
                        applyContact(contactType)
                    }
                }

                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            errorMessage = result.message.ifBlank { "微信号保存失败" }
                        )
                    }
                }

                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            errorMessage = "微信号保存失败"
                        )
                    }
                }
            }
        }
    }

    /** 拒绝交换联系方式 */
    fun rejectContact(applyId: Int, messageUniqueId: String) {
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.rejectContact(applyId)) {
                is ApiResult.Success -> {
                    // The version is the server's state version, otherwise its update time,
                    // otherwise the current time in seconds.
                    val updatedAt = result.data.businessStateVersion.takeIf { it > 0L }
                        ?: result.data.businessUpdatedAt.takeIf { it > 0L }
                        ?: (System.currentTimeMillis() / 1000)
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.REJECTED,
                        cardType = com.solnevan.talent.domain.common.im.card.BusinessCardType.CONTACT_REQUEST,
                        businessId = applyId,
                        updatedAt = updatedAt,
                        authoritativeBusinessState = result.data.businessState
                    )
                    _state.update { it.copy(toastMessage = "已拒绝交换联系方式") }
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    /** 处理面试邀约（接受/拒绝） */
    fun respondToInterview(
        interviewId: Int,
        accept: Boolean,
        messageUniqueId: String = ""
    ) {
        // Interview ids of zero or less are ignored; respondToInterviewImpl does the work in a
        // coroutine.
        if (interviewId <= 0) return
        viewModelScope.launch {
            respondToInterviewImpl(
                accept = accept,
                interviewId = interviewId,
                messageUniqueId = messageUniqueId
            )
        }
    }

    /** 处理录用邀约（接受/拒绝） */
    fun respondToOffer(
        offerId: Int,
        accept: Boolean,
        messageUniqueId: String = ""
    ) {
        if (offerId <= 0) return
        viewModelScope.launch {
            // Offer reply code 1 accepts and 2 refuses. No server version is passed, so the card
            // state takes the current time in seconds as its version.
            when (val result = messagesRepository.processOffer(offerId, if (accept) 1 else 2)) {
                is ApiResult.Success -> {
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = if (accept) {
                            com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.ACCEPTED
                        } else {
                            com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.REJECTED
                        },
                        cardType = com.solnevan.talent.domain.common.im.card.BusinessCardType.OFFER,
                        businessId = offerId
                    )
                    _state.update {
                        it.copy(toastMessage = if (accept) "已接受录用邀约" else "已拒绝录用邀约")
                    }
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    /** 撤回交换申请 */
    fun withdrawContact(applyId: Int, messageUniqueId: String = "") {
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.withdrawContact(applyId)) {
                is ApiResult.Success -> {
                    // Success reloads the whole detail rather than patching the card. Failures
                    // clear the card's processing marker.
                    refreshConversationDetail()
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "撤回失败" }) }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = "撤回失败") }
                }
            }
        }
    }

    fun requestPrivateCall() {
        val conversationId = this.conversationId ?: run {
            _state.update { current ->
                current.copy(
                    errorMessage = "会话信息正在加载，请稍后拨打"
                )
            }
            return
        }
        // Needs a conversation id and no request already running. A blank middle number counts as
        // a failure. The number stays in state until consumePrivateCallNumber clears it.
        if (_state.value.isRequestingPrivateCall) return
        viewModelScope.launch {
            _state.update { it.copy(isRequestingPrivateCall = true) }
            when (val result = messagesRepository.privateCall(conversationId)) {
                is ApiResult.Success -> {
                    val number = result.data.middleNumber.trim()
                    if (number.isBlank()) {
                        _state.update {
                            it.copy(
                                isRequestingPrivateCall = false,
                                errorMessage = "隐私号获取失败"
                            )
                        }
                        return@launch
                    }
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            privateCallNumber = number,
                            privateCallTitle = result.data.title.orEmpty()
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            errorMessage = result.message.ifBlank { "隐私号获取失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            errorMessage = "隐私号获取失败"
                        )
                    }
                }
            }
        }
    }

    fun consumePrivateCallNumber() {
        _state.update {
            it.copy(
                privateCallNumber = null,
                privateCallTitle = ""
            )
        }
    }

    fun logContactCall() {
        val conversationId = this.conversationId ?: return
        viewModelScope.launch {
            // Fire-and-forget: the result of the log call is ignored.
            messagesRepository.logContactCall(
                ContactCallLogRequest(
                    conversationId = conversationId,
                    source = "chat"
                )
            )
        }
    }

    fun logContactCopy(contactType: String) {
        val conversationId = this.conversationId ?: return
        // Only the wechat and mobile contact types are logged; anything else returns early.
        if (contactType != "wechat" && contactType != "mobile") return
        viewModelScope.launch {
            messagesRepository.logContactCopy(
                ContactCopyLogRequest(
                    conversationId = conversationId,
                    contactType = contactType
                )
            )
        }
    }


    fun prepareApplyCurrentJob() {
        if (isRecruiter) return
        if (_state.value.isApplyingJob) return
        // Seekers only, and not while an apply runs. A failed attachment load shows an error and
        // opens neither view.
        viewModelScope.launch {
            runCatching {
                resumeAttachmentRepository.list()
            }.onSuccess { attachments ->
                // With attachments the picker opens, without them the upload guide is shown.
                _state.update {
                    it.copy(
                        showApplyResumePicker = attachments.isNotEmpty(),
                        showApplyAttachmentGuide = attachments.isEmpty(),
                        applyResumeAttachments = attachments
                    )
                }
            }.onFailure {
                _state.update { current ->
                    current.copy(errorMessage = "附件简历加载失败，请重试")
                }
            }
        }
    }

    fun dismissApplyResumePicker() {
        _state.update {
            it.copy(
                showApplyResumePicker = false,
                applyResumeAttachments = emptyList()
            )
        }
    }

    fun dismissApplyAttachmentGuide() {
        _state.update {
            it.copy(showApplyAttachmentGuide = false)
        }
    }

    fun confirmApplyBlockedPublishResume() {
        // The blocked-action dialog closes first; then the job repository is asked to make the
        // resume public, with a toast or error for the result.
        _state.update {
            it.copy(
                applyBlockedAction = null,
            )
        }
        viewModelScope.launch {
            val outcome = jobRepository.setResumePrivacyPublic()
            if (outcome is ApiResult.Success) {
                _state.update { current ->
                    current.copy(
                        toastMessage = "简历已公开",
                    )
                }
            } else {
                _state.update { current ->
                    current.copy(
                        errorMessage = "公开简历失败，请重试",
                    )
                }
            }
        }
    }

    fun dismissApplyBlockedAction() {
        _state.update {
            it.copy(
                applyBlockedAction = null,
            )
        }
    }

    fun applyCurrentJob(attachment: ResumeAttachmentItem) {
        if (isRecruiter || _state.value.isApplyingJob) return
        // The picker closes before branching. With a positive conversation job id the apply goes
        // straight to it; otherwise the seeker picks from the peer company's jobs while the
        // attachment waits as pending.
        dismissApplyResumePicker()
        val jobId = peerJobId
        if (jobId <= 0) {
            loadSeekerApplyJobOptions(attachment)
            return
        }
        applyJobTo(jobId, attachment)
    }

    private fun applyJobTo(jobId: Int, attachment: ResumeAttachmentItem) {
        // Rejects a non-positive job, an apply already running, or a missing conversation id.
        if (jobId <= 0 || _state.value.isApplyingJob) return
        val convId = conversationId ?: run {
            _state.update {
                it.copy(errorMessage = "会话信息正在加载，请稍后投递简历")
            }
            return
        }
        viewModelScope.launch {
            _state.update {
                it.copy(isApplyingJob = true)
            }
            when (val outcome = jobRepository.applyJobForChat(jobId, convId, attachment.id)) {
                is ApiResult.Success -> {
                    when (val applyData = outcome.data) {
                        is com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome.Applied -> {
                            val resultData = applyData.data
                            // The success text depends on the delivery flags; see
                            // chatApplyDeliveryFeedback.
                            val okMessage = resultData.chatApplyDeliveryFeedback(hasAttachment = true)
                            _state.update {
                                it.copy(
                                    isJobApplied = true,
                                    isApplyingJob = false,
                                    toastMessage = okMessage,
                                )
                            }
                            // The chat reloads three times so that cards delivered shortly after
                            // the apply appear.
                            refreshAfterApplyCardDelivery()
                        }
                        is com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome.Blocked -> {
                            val action = applyData.data?.effectiveNextAction
                            val msg = action?.prompt?.message?.takeIf { it.isNotBlank() }
                                ?: applyData.message.orEmpty().ifBlank { "投递失败" }
                            lastApplyJobErrorMessage = msg
                            _state.update {
                                // Only the open_resume_home and publish_resume types open the
                                // blocked-action dialog; any other blocked result is shown as
                                // error text.
                                if (action != null && action.type in listOf("open_resume_home", "publish_resume")) {
                                    it.copy(
                                        isApplyingJob = false,
                                        applyBlockedAction = action,
                                    )
                                } else {
                                    it.copy(
                                        isApplyingJob = false,
                                        errorMessage = msg,
                                    )
                                }
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    // Stored so that an empty company job list later shows this reason.
                    lastApplyJobErrorMessage = outcome.message.orEmpty().ifBlank { "投递失败" }
                    _state.update {
                        it.copy(
                            isApplyingJob = false,
                            errorMessage = lastApplyJobErrorMessage,
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isApplyingJob = false, errorMessage = "投递失败") }
                }
            }
        }
    }

    private suspend fun refreshAfterApplyCardDelivery() {
        // Reloads at about 0, 600 and 1800 ms. Each reload restarts loadInitial, whose local load
        // and 300 ms-delayed detail refresh run in their own coroutines.
        if (sdkTargetId.isBlank()) return
        reloadChat()
        delay(600)
        reloadChat()
        delay(1200)
        reloadChat()
    }

    private fun reloadChat() {
        // Clearing the flag lets loadInitial run again, replacing the messages with local history
        // and refreshing the detail.
        initialLoaded = false
        loadInitial()
    }

    private fun JobApplyResult.chatApplyDeliveryFeedback(hasAttachment: Boolean): String {
        // Modes other than the two queued ones look only at messageSent, where 0 means delayed.
        // For async mode with queued flags 1, 1, 1 and sent flags 1, 0, 1, the result is the
        // retrying text. Any queued flag other than 1 returns first, then any null sent flag.
        if (messageDeliveryMode !in setOf("immediate_with_retry", "async")) {
            return if (messageSent == 0) "简历已投递，消息发送稍有延迟" else "简历已投递"
        }
        val queueFlags = buildList {
            add(resumeMessageQueued)
            add(jobMessageQueued)
            if (hasAttachment) add(attachmentMessageQueued)
        }
        if (queueFlags.any { it != 1 }) return "简历已投递，但消息未进入发送队列，请稍后在消息页确认"
        val sentFlags = buildList {
            add(resumeMessageSent)
            add(jobMessageSent)
            if (hasAttachment) add(attachmentMessageSent)
        }
        if (sentFlags.any { it == null }) return "简历已投递，消息发送状态暂不可确认，请在消息页确认"
        return if (sentFlags.any { it == 0 }) "简历已投递，消息正在重试" else "简历已投递"
    }

    private fun loadSeekerApplyJobOptions(attachment: ResumeAttachmentItem? = null) {
        // Shown when the peer company has no usable jobs: last apply error, then the first-chat hint, then a fallback
        val emptyMessage = lastApplyJobErrorMessage
            .ifBlank { _state.value.firstChatApplyMessage }
            .ifBlank { "对方暂无在线职位" }
        // Without a peer company id the list cannot be loaded, so only the empty text is shown.
        if (peerCompanyId <= 0) {
            _state.update { it.copy(errorMessage = emptyMessage) }
            return
        }
        pendingApplyAttachment = attachment
        viewModelScope.launch {
            // The selector opens in a loading state with an empty list before the request.
            _state.update { it.copy(jobOptions = emptyList(), isLoadingJobOptions = true, seekerApplyJobSelect = true) }
            when (val result = jobRepository.getJobList(JobListRequest(page = 1, pageSize = 50, companyId = peerCompanyId))) {
                is ApiResult.Success -> {
                    // Only the first page of up to 50 jobs is loaded. Entries without a positive
                    // actual id are dropped, and every option gets status 1.
                    val options = result.data.list.map { ChatJobOption(jobId = it.jobIdResolved, jobName = it.jobName, status = 1, cityName = it.cityName, salaryMin = it.salaryMin, salaryMax = it.salaryMax, isNegotiable = it.isNegotiable) }.filter { it.actualId > 0 }
                    // An empty result shows emptyMessage; otherwise any existing error is kept.
                    _state.update { it.copy(errorMessage = if (options.isEmpty()) emptyMessage else it.errorMessage, jobOptions = options, isLoadingJobOptions = false) }
                }
                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "职位列表加载失败" }, isLoadingJobOptions = false) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "职位列表加载失败", isLoadingJobOptions = false) }
            }
        }
    }

    fun applySelectedJob(job: ChatJobOption) {
        // The pending attachment is consumed first. If it is missing, the seeker must pick an
        // attachment again.
        val attachment = pendingApplyAttachment
        pendingApplyAttachment = null
        _state.update { it.copy(seekerApplyJobSelect = false, jobOptions = emptyList()) }
        if (attachment == null) {
            _state.update { it.copy(errorMessage = "请重新选择要投递的附件简历") }
            return
        }
        applyJobTo(job.actualId, attachment)
    }

    fun dismissSeekerApplyJobSelect() {
        pendingApplyAttachment = null
        _state.update { it.copy(seekerApplyJobSelect = false, isLoadingJobOptions = false, jobOptions = emptyList()) }
    }

    fun loadJobOptions() {
        // Recruiters only. Open jobs with a positive id are kept, and the server's empty text is
        // stored for the picker.
        if (!isRecruiter) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingJobOptions = true) }
            when (val result = messagesRepository.getRecruiterChatJobOptions()) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoadingJobOptions = false,
                            jobOptions = result.data.jobs.filter { option -> option.actualId > 0 && option.isOpen },
                            jobOptionsEmptyMessage = result.data.emptyMessage
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isLoadingJobOptions = false,
                            errorMessage = result.message.ifBlank { "职位列表加载失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isLoadingJobOptions = false,
                            errorMessage = "职位列表加载失败"
                        )
                    }
                }
            }
        }
    }

    fun sendJobCard(job: ChatJobOption) {
        // Rejects a missing target or a job that is not open. For recruiters the conversation job
        // is switched first, and a failed switch stops the send.
        if (sdkTargetId.isBlank()) {
            _state.update { it.copy(errorMessage = "会话信息异常，无法发送职位") }
            return
        }
        if (!job.isOpen) {
            _state.update { it.copy(errorMessage = "当前职位开放后，才可以发送") }
            return
        }
        viewModelScope.launch {
            if (!syncChangedChatJob(job)) return@launch
            try {
                // The content is built as a job business card and sent as an App:BusinessCard
                // custom payload to the current target.
                val content = BusinessCardBuilder.job(buildJobCardContent(job)).toJsonObject().toString()
                imManager.sendCustomPayload(sdkTargetId, AppIMCustomPayload("App:BusinessCard", content))
                _state.update { it.copy(toastMessage = "职位已发送") }
            } catch (e: Throwable) {
                val failure = ImConnectionUserMessages.sendFailure(e)
                _state.update {
                    // For recruiters the job switch has already succeeded, so the error text says
                    // the job was updated.
                    it.copy(errorMessage = if (isRecruiter) "职位已更新，$failure" else failure)
                }
            }
        }
    }

    /** For recruiters, switches the conversation's job before the card is sent; returns whether sending may go on. */
    private suspend fun syncChangedChatJob(job: ChatJobOption): Boolean {
        // Seekers skip the switch. Recruiters need a conversation id and a positive job id.
        if (!isRecruiter) return true
        val conversationId = this.conversationId
        if (conversationId == null || job.actualId <= 0) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后发送职位") }
            return false
        }
        return when (val result = messagesRepository.changeConversationJob(conversationId, job.actualId)) {
            is ApiResult.Success -> {
                // On success the subtitle shows the new job name unless that name is blank.
                _state.update { state -> state.copy(peerSubtitle = job.displayName.ifBlank { state.peerSubtitle }) }
                true
            }
            is ApiResult.Error -> {
                _state.update { it.copy(errorMessage = result.message.ifBlank { "职位切换失败，未发送职位卡" }) }
                false
            }
            is ApiResult.Exception -> {
                _state.update { it.copy(errorMessage = "职位切换失败，未发送职位卡") }
                false
            }
        }
    }

    private fun buildJobCardContent(job: ChatJobOption): JSONObject {
        // Each field prefers the job's display value and falls back: salary to text computed from
        // min, max, unit and negotiable; company name to the peer's; experience and education to
        // their text forms. company_id falls back to our entity id and job_type to 1.
        val salaryText = job.displaySalary.ifBlank {
            formatJobSalary(job.salaryMin, job.salaryMax, job.salaryUnit, job.isNegotiable)
        }
        val companyName = job.displayCompanyName.ifBlank { peerCompanyName }
        val workYears = (job.workYearsCn ?: "").ifBlank { job.experienceText ?: "" }
        val education = (job.educationCn ?: "").ifBlank { job.educationText ?: "" }
        val jobType = job.jobType ?: 1
        val content = JSONObject()
            .put("job_id", job.actualId)
            .put("job_name", job.displayName)
            .put("company_id", job.companyId ?: companyId)
            .put("company_name", companyName)
            .put("company_logo", job.companyLogo.orEmpty())
            .put("contact_name", job.contactName.orEmpty())
            .put("job_title", job.jobTitle.orEmpty())
            .put("salary_text", salaryText)
            .put("salary_min", job.salaryMin ?: 0)
            .put("salary_max", job.salaryMax ?: 0)
            .put("salary_unit", job.salaryUnit.orEmpty().ifBlank { "月" })
            .put("is_negotiable", job.isNegotiable ?: 0)
            .put("city_name", job.displayCity)
            .put("district_name", job.districtName.orEmpty())
            .put("job_description", job.displayDescription)
            .put("work_years_cn", workYears)
            .put("education_cn", education)
            .put("welfare_tags", JSONArray(job.welfareTags.orEmpty()))
            .put("sent_at", System.currentTimeMillis() / 1000)
            .put("job_type", jobType)
        // initiator_sdk_user_id is added only when the detail has a non-blank value.
        conversationDetail?.initiatorSdkUserId
            ?.takeIf { it.isNotBlank() }
            ?.let { content.put("initiator_sdk_user_id", it) }
        // Job type 2 is part-time and carries its extra data
        if (jobType == 2) {
            content.put("part_time_data", job.partTimeData?.toJsonObject() ?: JSONObject())
        }
        return content
    }

    private fun formatJobSalary(min: Int?, max: Int?, unit: String?, negotiable: Int?): String =
        JobCardPayload.buildJobSalaryText(
            min ?: 0,
            max ?: 0,
            unit.orEmpty().ifBlank { "月" },
            negotiable ?: 0,
        )

    /**
     * Serializes the part-time fields with 0 or an empty string for missing values, so every key
     * is always present in the card.
     */
    private fun ChatJobPartTimeData.toJsonObject(): JSONObject = JSONObject()
        .put("parttime_duration_id", durationId ?: 0)
        .put("parttime_duration_name", durationName ?: "")
        .put("parttime_duration_start_at", durationStartAt ?: 0L)
        .put("parttime_duration_end_at", durationEndAt ?: 0L)
        .put("parttime_period_id", periodId ?: 0)
        .put("parttime_period_name", periodName ?: "")
        .put("parttime_weekly_days_id", weeklyDaysId ?: 0)
        .put("parttime_weekly_days_name", weeklyDaysName ?: "")
        .put("parttime_work_time_id", workTimeId ?: 0)
        .put("parttime_work_time_name", workTimeName ?: "")
        .put("parttime_work_start_time", workStartTime ?: "")
        .put("parttime_work_end_time", workEndTime ?: "")
        .put("parttime_shift_id", shiftId ?: 0)
        .put("parttime_shift_name", shiftName ?: "")
        .put("parttime_settlement_id", settlementId ?: 0)
        .put("parttime_settlement_name", settlementName ?: "")
        .put("parttime_wage_unit_id", wageUnitId ?: 0)
        .put("parttime_wage_unit_name", wageUnitName ?: "")
        .put("parttime_recruit_deadline_at", recruitDeadlineAt ?: 0L)
        .put("salary_min", salaryMin ?: 0)
        .put("salary_max", salaryMax ?: 0)

    fun shareCurrentCandidateResume() {
        // Recruiters with a peer resume only, and not while a share load runs. Share data is kept
        // only when toWebPageOrNull yields a page; otherwise the no-link error is shown.
        if (!isRecruiter) return
        if (_state.value.isLoadingResumeShare) return
        if (peerResumeId <= 0) {
            _state.update { it.copy(errorMessage = "暂无候选人简历，无法分享") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoadingResumeShare = true) }
            when (val result = recruiterResumeRepository.getSeekerResume(
                peerResumeId,
                companyId,
                peerJobId,
            )) {
                is ApiResult.Success -> {
                    val shareData = result.data.shareData?.takeIf { it.toWebPageOrNull() != null }
                    _state.update {
                        it.copy(
                            isLoadingResumeShare = false,
                            resumeShareData = shareData,
                            errorMessage = if (shareData == null) "暂无可分享链接" else null,
                        )
                    }
                }

                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isLoadingResumeShare = false,
                            errorMessage = result.message.ifBlank { "简历信息获取失败" },
                        )
                    }
                }

                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(isLoadingResumeShare = false, errorMessage = "简历信息获取失败")
                    }
                }
            }
        }
    }

    fun consumeResumeShareData() {
        _state.update { it.copy(resumeShareData = null) }
    }

    fun sendLocation(address: String, latitude: Double, longitude: Double) {
        // A missing target or (0.0, 0.0) is rejected, and a blank address becomes a generic label.
        // The isSending flag is shared with text sending, so either one blocks the other.
        if (sdkTargetId.isBlank()) {
            _state.update { it.copy(errorMessage = "会话信息异常，无法发送位置") }
            return
        }
        if (latitude == 0.0 && longitude == 0.0) {
            _state.update { it.copy(errorMessage = "位置信息无效") }
            return
        }
        if (_state.value.isSending) return
        viewModelScope.launch {
            _state.update {
                it.copy(isSending = true)
            }
            val result = runCatching {
                imManager.sendLocation(
                    sdkTargetId,
                    latitude,
                    longitude,
                    address.ifBlank { "位置" },
                )
            }
            result.onSuccess {
                _state.update {
                    it.copy(isSending = false, toastMessage = "位置已发送")
                }
            }.onFailure { throwable ->
                _state.update {
                    it.copy(
                        isSending = false,
                        errorMessage = ImConnectionUserMessages.sendFailure(throwable),
                    )
                }
            }
        }
    }

    fun loadInterviewContacts(force: Boolean = false) {
        // Recruiters only; contacts are loaded for companyId with one load at a time.
        if (!isRecruiter) return
        if (_state.value.isLoadingInterviewContacts) return
        // Contacts are only reloaded when forced or when none are loaded yet.
        if (!force && _state.value.interviewContacts.isNotEmpty()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingInterviewContacts = true) }
            when (val result = messagesRepository.getInterviewContacts(companyId = companyId)) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            interviewContacts = result.data,
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            errorMessage = result.message.ifBlank { "联系人加载失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            errorMessage = "联系人加载失败",
                        )
                    }
                }
            }
        }
    }

    fun createInterview(form: InterviewFormValue) {
        if (!isRecruiter) return
        // Needs a conversation id and a positive conversation job id. currentApplicationId (0 when
        // unknown) and the form values are sent as they are.
        val myConvId = conversationId ?: run {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后邀请面试") }
            return
        }
        val interviewJobId = peerJobId
        if (interviewJobId <= 0) {
            _state.update { it.copy(errorMessage = "当前会话暂无关联职位，请先更换职位") }
            return
        }
        if (_state.value.isCreatingInterview) return

        viewModelScope.launch {
            _state.update {
                it.copy(
                    isCreatingInterview = true,
                )
            }

            when (
                val created = messagesRepository.createInterview(
                    conversationId = myConvId,
                    jobId = interviewJobId,
                    applicationId = currentApplicationId,
                    companyId = companyId,
                    interviewTime = form.interviewTime,
                    interviewType = form.interviewType,
                    interviewAddress = form.interviewAddress,
                    contactName = form.contactName,
                    contactMobile = form.contactMobile,
                    remark = form.remark,
                )
            ) {
                is ApiResult.Success -> {
                    val summary = created.data
                    val messageSent = summary.messageSent == 1
                    // The time text holds the date and the clock time, separated by a space.
                    val parts = summary.interviewTimeText.trim().split(" ")
                    // A time text without a space leaves the time part empty. The status becomes
                    // the pending-acceptance text locally, without another detail call.
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            interviewDate = parts.getOrNull(0).orEmpty(),
                            interviewTimeText = parts.getOrNull(1).orEmpty(),
                            interviewStatusText = "面试待接受",
                            toastMessage = if (messageSent) "面试邀请已发送" else "面试邀约已创建，消息发送失败",
                        )
                    }
                }

                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            errorMessage = created.message.ifBlank { "操作失败" },
                        )
                    }
                }

                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            errorMessage = "操作失败",
                        )
                    }
                }
            }
        }
    }

    fun saveInterviewContact(id: Int?, contactName: String, contactMobile: String) {
        if (!isRecruiter) return
        val name = contactName.trim()
        val mobile = contactMobile.trim()
        // Checks run in order: blank name, name under 2 characters, mobile pattern, then the
        // saving guard. The pattern requires 1, then a digit from 3 to 9, then nine more digits,
        // so any 10-digit number or one whose second digit is 2 fails.
        when {
            name.isBlank() -> {
                _state.update { it.copy(errorMessage = "请输入姓名") }
                return
            }

            name.length < 2 -> {
                _state.update { it.copy(errorMessage = "姓名不能小于2个字") }
                return
            }

            !mobile.matches(Regex("^1[3-9]\\d{9}$")) -> {
                _state.update { it.copy(errorMessage = "请输入正确的手机号码") }
                return
            }

            _state.value.isSavingInterviewContact -> return
        }
        viewModelScope.launch {
            _state.update {
                it.copy(isSavingInterviewContact = true)
            }
            when (val r = messagesRepository.saveInterviewContact(id, name, mobile, companyId = companyId)) {
                is ApiResult.Success -> {
                    val saved = r.data
                    _state.update {
                        it.copy(
                            isSavingInterviewContact = false,
                            // Replace the saved entry; member-scene entries with the same id are kept
                            interviewContacts = it.interviewContacts.filterNot { item ->
                                item.id == saved.id && item.scene != "member"
                            } + saved,
                            toastMessage = if ((id ?: 0) > 0) "编辑成功" else "添加成功"
                        )
                    }
                    // The contacts are then reloaded from the server, replacing the local merge.
                    loadInterviewContacts(true)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isSavingInterviewContact = false,
                        errorMessage = r.message.ifBlank { "保存失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isSavingInterviewContact = false,
                        errorMessage = "保存失败"
                    )
                }
            }
        }
    }

    fun submitInterviewFeedback(
        interviewId: Int,
        feedback: Int,
        reason: String,
        messageUniqueId: String = ""
    ) {
        if (!isRecruiter) return
        if (interviewId <= 0) {
            _state.update { it.copy(errorMessage = "缺少面试信息") }
            return
        }
        // Feedback must be 1, 2 or 3; any other value is ignored silently.
        if (feedback !in 1..3) return
        if (_state.value.isSubmittingInterviewFeedback) return

        viewModelScope.launch {
            _state.update { it.copy(isSubmittingInterviewFeedback = true) }
            when (val result = messagesRepository.feedbackInterview(interviewId, feedback, reason)) {
                is ApiResult.Success -> {
                    // The card goes to FEEDBACK_SUBMITTED with the current time in seconds as its
                    // version.
                    markInteractiveCardState(
                        messageUniqueId,
                        BusinessCardBusinessState.FEEDBACK_SUBMITTED,
                        BusinessCardType.INTERVIEW_FEEDBACK,
                        interviewId
                    )
                    _state.update {
                        it.copy(
                            isSubmittingInterviewFeedback = false,
                            toastMessage = "面试结果已发送"
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isSubmittingInterviewFeedback = false,
                        errorMessage = result.message.ifBlank { "发送失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isSubmittingInterviewFeedback = false,
                        errorMessage = "发送失败"
                    )
                }
            }
        }
    }

    fun rejectApplication() {
        if (!isRecruiter) return
        val conversationId = this.conversationId ?: run {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后操作") }
            return
        }
        if (_state.value.isRejectingApplication) return

        viewModelScope.launch {
            _state.update { it.copy(isRejectingApplication = true) }
            // The request asks for the opposite of the current mark. The displayed mark then
            // follows what the server returns, and the conversation list is asked to refresh.
            val markRejected = !_state.value.isApplicationRejected
            when (val result = messagesRepository.setConversationCandidateStatus(conversationId, markRejected)) {
                is ApiResult.Success -> {
                    conversationDetail = result.data
                    val currentRejected = result.data.isUnsuitableConversation
                    _state.update {
                        it.copy(
                            isRejectingApplication = false,
                            applicationRejectedText = if (currentRejected) "不合适" else "",
                            isApplicationRejected = currentRejected,
                            toastMessage = if (currentRejected) "已标记，仅招聘方可见" else "已取消不合适"
                        )
                    }
                    ConversationListBridge.requestBusinessRefresh(force = true)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isRejectingApplication = false,
                        errorMessage = result.message.ifBlank { "操作失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isRejectingApplication = false,
                        errorMessage = "操作失败"
                    )
                }
            }
        }
    }

    fun refreshApplicationStatus() {
        // Recruiters only; the detail is reloaded to pick up application changes.
        if (!isRecruiter) return
        viewModelScope.launch {
            refreshConversationDetail()
        }
    }

    suspend fun isConversationJobValid(): Boolean {
        // No job id returns false without a call, and any non-success result, including a network
        // failure, counts as invalid.
        if (peerJobId <= 0) return false
        return when (jobRepository.getJobDetail(peerJobId)) {
            is ApiResult.Success -> true
            else -> false
        }
    }

    fun toggleFavoriteResume() {
        // 权限检查：只有 HR（招聘方）可以收藏简历
        if (!isRecruiter) return
        
        // 基础检查：简历 ID 存在且当前不在操作中
        if (peerResumeId <= 0 || _state.value.isTogglingFavorite) return

        viewModelScope.launch {
            _state.update { it.copy(isTogglingFavorite = true) }
            when (val result = messagesRepository.toggleFavoriteResume(peerResumeId)) {
                is ApiResult.Success -> {
                    // The new favorite state comes from the server response rather than from
                    // flipping the current value.
                    val isFav = result.data.isFavorited
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            isFavorited = isFav,
                            toastMessage = if (isFav) "已收藏" else "已取消收藏"
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            errorMessage = result.message.ifBlank { "操作失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            errorMessage = "操作失败"
                        )
                    }
                }
            }
        }
    }

    fun addPeerToBlacklist() {
        // Needs a positive peer user id and uses the im scope string. isPeerBlacklisted becomes
        // true on server success even when the SDK step throws.
        if (peerUserId <= 0) {
            _state.update { it.copy(errorMessage = "\u65e0\u6cd5\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.addBlacklist(peerUserId, "im")) {
                is ApiResult.Success -> {
                    // The server call decides the outcome; the IM SDK sync only changes the wording.
                    val synced = runCatching { imManager.addToBlacklist(sdkTargetId) }.getOrDefault(false)
                    _state.update {
                        it.copy(
                            toastMessage = if (synced) {
                                "\u5df2\u52a0\u5165\u9ed1\u540d\u5355"
                            } else {
                                "\u5df2\u52a0\u5165\u9ed1\u540d\u5355\uff0c\u6d88\u606f\u62e6\u622a\u53ef\u80fd\u5ef6\u8fdf\u751f\u6548"
                            },
                            isPeerBlacklisted = true
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(errorMessage = result.message.ifBlank { "\u64cd\u4f5c\u5931\u8d25" })
                }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "\u64cd\u4f5c\u5931\u8d25") }
            }
        }
    }

    fun removePeerFromBlacklist() {
        // Mirrors addPeerToBlacklist: needs a positive peer user id, and server success alone
        // clears isPeerBlacklisted.
        if (peerUserId <= 0) {
            _state.update { it.copy(errorMessage = "\u65e0\u6cd5\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.removeBlacklist(peerUserId, "im")) {
                is ApiResult.Success -> {
                    // The server call decides the outcome; the IM SDK sync only changes the wording.
                    val synced = runCatching { imManager.removeFromBlacklist(sdkTargetId) }.getOrDefault(false)
                    _state.update {
                        it.copy(
                            toastMessage = if (synced) {
                                "\u5df2\u79fb\u51fa\u9ed1\u540d\u5355"
                            } else {
                                "\u5df2\u79fb\u51fa\u9ed1\u540d\u5355\uff0c\u6d88\u606f\u6062\u590d\u53ef\u80fd\u5ef6\u8fdf\u751f\u6548"
                            },
                            isPeerBlacklisted = false
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(errorMessage = result.message.ifBlank { "\u64cd\u4f5c\u5931\u8d25" })
                }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "\u64cd\u4f5c\u5931\u8d25") }
            }
        }
    }

    fun loadPeerBlacklistState() {
        // Loads only with a positive peer user id and no load running. Failures just clear the
        // loading flag and keep the previous value.
        if (peerUserId > 0 && !_state.value.isLoadingBlacklistState) {
            viewModelScope.launch {
                _state.update { it.copy(isLoadingBlacklistState = true) }
                when (val result = messagesRepository.isBlacklisted(peerUserId, "im")) {
                    is ApiResult.Success -> _state.update {
                        it.copy(isPeerBlacklisted = result.data, isLoadingBlacklistState = false)
                    }
                    is ApiResult.Error -> _state.update { it.copy(isLoadingBlacklistState = false) }
                    is ApiResult.Exception -> _state.update { it.copy(isLoadingBlacklistState = false) }
                }
            }
        }
    }

    // Only candidates can block the peer's company
    fun blockPeerCompany() {
        if (isRecruiter) return
        // Uses shieldCompanyId and shieldCompanyName, which fall back to the settings summary when
        // the peer's company is unknown.
        val targetCompanyId = shieldCompanyId
        val targetCompanyName = shieldCompanyName
        if (targetCompanyId <= 0) {
            _state.update { it.copy(errorMessage = "无法获取企业信息") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.blockCompany(targetCompanyId, targetCompanyName)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        toastMessage = "已屏蔽该企业",
                        isCompanyShielded = true
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    fun unblockPeerCompany() {
        if (isRecruiter) return
        // Only the company id is needed to lift the block; the toast and flag change only on
        // success.
        val targetCompanyId = shieldCompanyId
        if (targetCompanyId <= 0) {
            _state.update { it.copy(errorMessage = "无法获取企业信息") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.unblockCompany(targetCompanyId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        toastMessage = "已解除屏蔽",
                        isCompanyShielded = false
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    // Recruiters load their note about the peer candidate
    fun loadCandidateNote() {
        // Recruiters only, with company and peer ids known and no load in progress.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isLoadingCandidateNote) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingCandidateNote = true) }
            when (val result = messagesRepository.getCandidateNote(companyId, peerUserId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        candidateNote = result.data,
                        isLoadingCandidateNote = false
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(
                        errorMessage = result.message.ifBlank { "备注加载失败" },
                        isLoadingCandidateNote = false
                    ) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(
                        errorMessage = "备注加载失败",
                        isLoadingCandidateNote = false
                    ) }
                }
            }
        }
    }

    fun saveCandidateNote(label: Int, note: String) {
        if (!isRecruiter || _state.value.isSavingCandidateNote) return
        val trimmedNote = note.trim()
        viewModelScope.launch {
            _state.update {
                it.copy(isSavingCandidateNote = true)
            }
            // The peer id may be unknown before the detail loads, so the detail is fetched once
            // more if needed.
            if (peerUserId <= 0) {
                loadConversationDetailForSettings()
            }
            if (companyId <= 0 || peerUserId <= 0) {
                _state.update { it.copy(isSavingCandidateNote = false, errorMessage = "会话信息未就绪，请退出重进后再试") }
                return@launch
            }
            when (val result = messagesRepository.saveCandidateNote(companyId, peerUserId, label, trimmedNote)) {
                is ApiResult.Success -> {
                    val saved = result.data
                    // Keep the submitted label and note when the server returns an unset label or a different note
                    val savedLabel = saved.label.takeIf { it != 0 || label == 0 } ?: label
                    val savedNote = saved.note?.trim()?.takeIf { it == trimmedNote } ?: trimmedNote
                    val caseRemark = savedNote.ifEmpty { peerJobName }
                    val currentNote = saved.copy(label = savedLabel, note = savedNote)
                    _state.update {
                        it.copy(
                            isSavingCandidateNote = false,
                            toastMessage = "备注已保存",
                            candidateNote = currentNote,
                            chatSettingsSummary = it.chatSettingsSummary?.copy(
                                remark = savedNote,
                                followStatus = candidateFollowStatusText(savedLabel)
                            )
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(isSavingCandidateNote = false, errorMessage = result.message.ifBlank { "保存失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isSavingCandidateNote = false, errorMessage = "保存失败") }
                }
            }
        }
    }

    fun loadCandidateTags() {
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isLoadingCandidateTags) return
        viewModelScope.launch {
            _state.update {
                it.copy(isLoadingCandidateTags = true)
            }
            // Both requests must succeed. Tags without a positive id or with a blank name are
            // dropped.
            val tagsResult = messagesRepository.getCandidateTags(companyId)
            val selectedResult = messagesRepository.getCandidateTagIds(companyId, peerUserId)
            when {
                tagsResult is ApiResult.Success && selectedResult is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoadingCandidateTags = false,
                            candidateTags = tagsResult.data.filter { tag -> tag.id > 0 && tag.tagName.isNotBlank() },
                            selectedCandidateTagIds = selectedResult.data.toSet()
                        )
                    }
                }
                else -> {
                    _state.update {
                        it.copy(isLoadingCandidateTags = false, errorMessage = "标签加载失败")
                    }
                }
            }
        }
    }

    fun saveCandidateTags(tagIds: Set<Int>) {
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isSavingCandidateTags) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isSavingCandidateTags = true,
                )
            }
            when (
                val result = messagesRepository.setCandidateTags(
                    companyId = companyId,
                    candidateId = peerUserId,
                    tagIds = tagIds.toList(),
                )
            ) {
                is ApiResult.Success -> {
                    _state.update { current ->
                        val allTags = current.candidateTags
                        // Selected summary tags are rebuilt from the loaded tag list, so saved ids
                        // whose tags are not loaded are stored but not shown.
                        val selectedTags = allTags.filter { tagIds.contains(it.id) }
                            .map { ChatSettingsTagSummary(id = it.id, title = it.tagName, type = it.tagType) }
                        current.copy(
                            isSavingCandidateTags = false,
                            selectedCandidateTagIds = tagIds,
                            chatSettingsSummary = current.chatSettingsSummary?.copy(selectedTags = selectedTags),
                            toastMessage = "标签已保存",
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            errorMessage = result.message.ifBlank { "保存失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            errorMessage = "保存失败",
                        )
                    }
                }
            }
        }
    }

    fun addCandidateTag(tagName: String) {
        val trimmedTagName = tagName.trim()
        if (!isRecruiter || companyId <= 0 || trimmedTagName.isBlank() || _state.value.isSavingCandidateTags) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isSavingCandidateTags = true,
                )
            }
            when (val result = messagesRepository.addCandidateTag(companyId, trimmedTagName)) {
                is ApiResult.Success -> {
                    // The new tag is merged by id and selected immediately, and the summary is
                    // rebuilt. When an id repeats, distinctBy keeps the existing entry because it
                    // keeps the first.
                    _state.update { current ->
                        val candidateTags = (current.candidateTags + result.data)
                            .distinctBy { it.id }
                            .filter { it.id > 0 && it.tagName.isNotBlank() }
                        val selectedTagIds = current.selectedCandidateTagIds + result.data.id
                        current.copy(
                            isSavingCandidateTags = false,
                            candidateTags = candidateTags,
                            selectedCandidateTagIds = selectedTagIds,
                            chatSettingsSummary = current.chatSettingsSummary?.copy(
                                selectedTags = candidateTags.filter { selectedTagIds.contains(it.id) }
                                    .map { ChatSettingsTagSummary(id = it.id, title = it.tagName, type = it.tagType) }
                            ),
                            toastMessage = "标签已添加",
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            errorMessage = result.message.ifBlank { "添加失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            errorMessage = "添加失败",
                        )
                    }
                }
            }
        }
    }

    private fun observeIncoming() {
        viewModelScope.launch {
            imManager.incomingMessages.collect { messages ->
                val relevant = messages.filter { message ->
                    message.senderUserId == sdkTargetId || _state.value.messages.any { it.messageUniqueId == message.messageUniqueId }
                }
                if (relevant.isEmpty()) return@collect
                val existing = _state.value.messages.map { it.messageId }.toSet()
                val newItems = relevant
                    .map { message ->
                        val item = message.toUi(imManager.currentSdkUserId)
                        if (item.canInlineEdit && message.messageUniqueId.isNotBlank() && message.messageUniqueId.isNotBlank()) {
                            editHistoryByGid[message.messageUniqueId] = ChatEditHistoryTarget(
                                messageGid = message.messageUniqueId,
                                messageUid = message.messageUniqueId,
                                messageId = item.messageId,
                                editableText = item.text,
                                originalEditableText = item.editBaseText ?: item.text,
                                editVisibleRecipientIds = item.editVisibleRecipientIds,
                                editVisibleRecipientNames = item.editVisibleRecipientNames,
                                editVisibleAll = item.editVisibleAll,
                            )
                        }
                        if (item.recallable && message.messageUniqueId.isNotBlank()) {
                            recallHistoryByGid[message.messageUniqueId] = ChatRecallHistoryTarget(
                                messageGid = message.messageUniqueId,
                                messageUid = message.messageUniqueId,
                                messageId = item.messageId,
                                recalledAt = null,
                                replacementOriginalText = item.text?.takeIf { text -> text.isNotBlank() },
                            )
                        }
                        item
                    }
                    .filterNot { it.messageId in existing }
                if (newItems.isEmpty()) return@collect
                _state.update { it.copy(messages = it.messages + newItems) }
                imManager.clearUnread(sdkTargetId)
            }
        }
    }

    private fun observeMessageExpansionUpdates() {
        viewModelScope.launch {
            imManager.messageExpansionUpdates.collect { updates ->
                if (!_state.value.messages.any { it.messageUniqueId.isNotBlank() && it.messageUniqueId in updates.map(IMMessageExpansionUpdate::messageUniqueId) }) return@collect
                updates.forEach { update ->
                    if (update.messageUniqueId.isBlank()) return@forEach
                    imManager.queryMessage(update.messageUniqueId) { message ->
                        message?.let { updatedMessage ->
                            _state.update { current ->
                                current.copy(
                                    messages = current.messages.map { item ->
                                        if (item.messageUniqueId != updatedMessage.messageUniqueId) return@map item
                                        val edited = updatedMessage.toUi(imManager.currentSdkUserId)
                                        item.copy(
                                            messageId = edited.messageId,
                                            text = edited.text,
                                            isEdited = edited.isEdited,
                                            canInlineEdit = edited.canInlineEdit,
                                            editVisibleRecipientIds = edited.editVisibleRecipientIds.ifEmpty { item.editVisibleRecipientIds },
                                            editVisibleRecipientNames = edited.editVisibleRecipientNames.ifEmpty { item.editVisibleRecipientNames },
                                            editVisibleAll = edited.editVisibleAll,
                                            quotedBody = edited.quotedBody,
                                            quotedAuthor = edited.quotedAuthor,
                                            quotedGeometry = edited.quotedGeometry,
                                            recallable = edited.recallable,
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    internal suspend fun handleIncomingSideEffects(incomingMessages: List<IMMessage>) {
        // Own messages are ignored. The newest urge result card (type 2 or 3) is kept and other
        // urge cards are deleted; then any non-urge message clears the prompt cards. A seeker
        // receiving a job card also refreshes the detail.
        val fromPeer = incomingMessages.filterNot(imManager::isMyMessage)
        if (fromPeer.isEmpty()) return
        // lastOrNull picks the latest result card in batch order; its message id is the one kept.
        val urgeResult = fromPeer.lastOrNull(::isUrgeResultCard)
        if (urgeResult != null) {
            cleanupUrgeCards(keepMessageId = urgeResult.messageId)
        }
        // 对端发来任意非催促卡消息时，清理催促提示卡。
        if (fromPeer.any { !isUrgeCardMessage(it) }) {
            cleanupUrgePromptCards()
        }
        if (!isRecruiter && fromPeer.any(::isJobCardMessage)) {
            refreshConversationDetail()
        }
    }

    private fun observeOutgoing() {
        viewModelScope.launch {
            imManager.outgoingMessages.collect { sent ->
                maybeReportRecommendationFirstReply(sent)
            }
        }
    }

    internal suspend fun maybeReportRecommendationFirstReply(sent: IMMessage) {
        val currentConversationId = conversationId ?: return
        // 求职者本端首次回复时上报一次；通知卡不计入。
        if (didReportRecommendationFirstReply || isRecruiter) return
        if (isNoticeCardMessage(sent)) return

        // 本地历史中若已有本端其他非通知消息，则不是首次回复。
        val localHistory = imManager.fetchLocalHistory(sdkTargetId, 50)
        val hasFailedOutgoing = localHistory.any {
            imManager.isMyMessage(it) &&
                it.messageId != sent.messageId &&
                !isNoticeCardMessage(it)
        }
        if (hasFailedOutgoing) return

        // 非推荐来源的会话，需要历史中存在推荐岗卡片才上报。
        if (conversationDetail?.convSource != "recommend_job") {
            if (localHistory.isEmpty()) return
            // Example: a conversation from another source whose local history holds a JOB card
            // containing a quoted recommend_id key is reported; without such a card, nothing is
            // reported.
            localHistory.firstOrNull(::isRecommendJobCard) ?: return
        }

        // 上报前先置位防止重复上报，失败时回滚。
        didReportRecommendationFirstReply = true
        when (messagesRepository.recordRecommendationFirstReply(currentConversationId)) {
            is ApiResult.Success -> Unit
            else -> didReportRecommendationFirstReply = false
        }
    }

    private fun isRecommendJobCard(message: IMMessage): Boolean {
        // The parsed card type must be JOB and the raw text must contain one of the marker keys
        // wrapped in double quotes.
        val raw = message.textContent ?: return false
        val envelope = businessCardOrNull(message) ?: return false
        if (envelope.cardType != BusinessCardType.JOB) return false
        return recommendMarkerKeys.any { raw.contains("\"$it\"") }
    }

    private fun isJobCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.JOB
    }

    private fun isUrgeCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.URGE
    }

    private fun urgeType(message: IMMessage): String {
        // urge_type comes from the card snapshot and is kept only when it falls in the string
        // range "0".."4", compared lexicographically. "2" gives "2", while "5", an empty value, a
        // non-urge card or unparseable text gives an empty string.
        val envelope = businessCardOrNull(message) ?: return ""
        if (envelope.cardType != BusinessCardType.URGE) return ""
        return envelope.snapshot.optString("urge_type")
            .takeIf { it in "0".."4" }
            .orEmpty()
    }

    private fun isUrgePromptCard(message: IMMessage): Boolean {
        return urgeType(message) == "0"
    }

    private fun isUrgeResultCard(message: IMMessage): Boolean {
        // Result cards are urge types "2" and "3"; prompt cards are type "0".
        val type = urgeType(message)
        return type == "2" || type == "3"
    }

    private fun isNoticeCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.NOTICE
    }

    private fun businessCardOrNull(message: IMMessage): BusinessCardEnvelope? {
        // Blank or missing text, or a registry exception, gives null, so every card-type check
        // returns false for such messages.
        val raw = message.textContent?.takeIf(String::isNotBlank) ?: return null
        return runCatching { BusinessCardRegistry.from(raw, message.objectName) }.getOrNull()
    }

    private fun currentRoleType(): String {
        // Uses the token manager's role type, and falls back to a role string derived from
        // isRecruiter when it is blank.
        return tokenManager.currentRoleType().ifBlank {
            if (isRecruiter) "recruiter" else "job_seeker"
        }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }

    override fun onCleared() {
        // Stops avatar refreshing, then releases every scope held under this owner key and clears
        // each scope's card UI and outcome index before calling super.
        cardAvatars.stop()
        BusinessCardAuthorityStore.releaseOwner(cardStateOwnerKey).forEach { scope ->
            CardInteractionUiStore.clearScope(scope)
            InteractiveCardOutcomeIndex.clearScope(scope)
        }
        super.onCleared()
    }

    internal fun IMMessage.toUi(
        currentSdkUserId: String?,
        forceSelf: Boolean = false
    ): ChatUiMessage {
        val message = this
        // A null current id marks no message as our own unless forceSelf is set.
        val isSelf = forceSelf || (currentSdkUserId != null && message.senderUserId == currentSdkUserId)
        return ChatUiMessage(
            messageId = message.messageId,
            messageUniqueId = message.messageUniqueId,
            isSelf = isSelf,
            text = message.textContent,
            objectName = message.objectName,
            sentTime = message.sentTime,
            expansion = message.expansion
        )
    }

    companion object {
        private const val TAG = "ChatViewModel"
        private const val URGE_REMINDER_THROTTLE_MS = 60_000L
        private const val CHAT_FIRST_FRAME_WAIT_MS = 600L
        private const val CHAT_SIDE_DATA_DEFER_MS = 300L

        /** Default interview time: tomorrow, in epoch seconds. */
        fun defaultInterviewTime(): Long {
            // Same clock time tomorrow, converted from milliseconds to seconds since the epoch.
            return Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis / 1000L
        }

        /**
         * Minimum gap between automatic urge reminder attempts, compared against
         * urgeReminderLastAtMs.
         */
        const val REQUEST_INTERVAL_MS = 60_000L
    }
}
