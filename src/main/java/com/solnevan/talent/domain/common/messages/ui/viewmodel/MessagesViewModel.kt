/*
 * Builds the messages tab's conversation list and search index. It combines local IM
 * conversations, the shared ConversationListBridge state and a paged backend conversation-list API
 * into one MessagesUiState flow. bindConversationListHost must be called first: it binds the
 * identity scope and role, starts the long-lived collectors, then runs
 * prepareConversationListHost, which tries to connect and either marks the list ready or shows a
 * banner and waits for a retry. refreshBusinessProfiles loads every page for the current role,
 * filter and job scope into a bridge BusinessSnapshot, and drops the result if that scope changed
 * while it was suspended. Target ids that the server has not yet loaded go through a debounced
 * incremental fetch, and search falls back to local data when offline or when the backend fails.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.core.im.IMLocalConversation
import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.im.ImConnectionIdentityScope
import com.solnevan.talent.core.im.ImConnectionRetryPolicy
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.solnevan.talent.domain.common.messages.model.ConversationPeer
import com.solnevan.talent.domain.common.messages.model.MessageSearchHistoryStore
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepository
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the constructor dependencies. Every coroutine here runs in viewModelScope, so all
 * pending refresh, retry and debounce jobs are cancelled when the view model is cleared.
 */
@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val repo: MessagesRepository,
    private val imManager: AppIMProvider,
    private val tokenManager: TokenManager,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    private val searchHistoryStore: MessageSearchHistoryStore,
    private val systemNotificationsRepository: SystemNotificationsRepository
) : ViewModel() {

    /**
     * Holds all UI state. Every change goes through update, so each copy starts from the latest
     * value even when coroutines race. It is internal, so other code in the module can read and
     * drive it directly.
     */
    internal val _state = MutableStateFlow(MessagesUiState())
    val state: StateFlow<MessagesUiState> = _state.asStateFlow()

    /**
     * Runs before the Job and signature fields declared below are initialized, so it must not
     * touch them. refreshSystemUnread only uses constructor dependencies and _state.
     */
    init {
        // The role is read once and stored in state. currentRole() re-reads the token on every
        // call, so the two can drift apart if the role changes later.
        val isRecruiter = tokenManager.isRecruiter()
        _state.update { it.copy(isRecruiter = isRecruiter, searchHistory = searchHistoryStore.load(isRecruiter)) }
        refreshSystemUnread()
    }

    /**
     * At most one business refresh runs at a time, because refreshBusinessProfiles cancels this
     * job before launching a new one.
     */
    internal var refreshJob: Job? = null
    /**
     * A new loadSearchIndex cancels the previous index build, so an older, slower result cannot
     * overwrite a newer one.
     */
    private var searchIndexJob: Job? = null
    /**
     * Lets prepareConversationListHost skip while a connection attempt is still active.
     */
    private var prepareConversationListJob: Job? = null
    /**
     * Delayed soft retry. Becoming ready cancels it, and so does a terminal failure.
     */
    private var prepareConversationListRetryJob: Job? = null
    /**
     * Ensures the flow collectors in bindConversationListHost are launched only once per view
     * model, however often the host binds.
     */
    private var hostBound = false
    /**
     * Signature of the last successful refresh. Its initial empty value never matches, because
     * shouldSkipBusinessRefresh refuses to skip on a blank signature.
     */
    private var lastBusinessRefreshSignature: String = ""
    /**
     * Time of the last successful refresh, in the MessagePerfTrace.now() clock. Only
     * shouldSkipBusinessRefresh compares against it.
     */
    private var lastBusinessRefreshAt: Long = 0L

    /**
     * Built from the system placeholder target ids plus "helloMessage". It is consulted through
     * takeUnknownTargetIds and updated through recordServerLoad, recordIncrementalLoad and
     * releaseAttempts.
     */
    internal val refreshPolicy = ConversationListRefreshPolicy(
        AppIMProvider.SYSTEM_PLACEHOLDER_TARGET_IDS + "helloMessage"
    )
    /**
     * The linked set keeps arrival order and drops duplicate ids. It accumulates ids across
     * debounce restarts until the delayed job drains it.
     */
    private val pendingNewTargetIds = linkedSetOf<String>()
    /**
     * Debounce timer for incremental fetches. Each schedule call cancels and replaces it.
     */
    private var newConversationFetchJob: Job? = null

    /**
     * Safe to call repeatedly. Only the first call binds the scope and role and starts the
     * collectors, but every call ends by re-running prepare.
     */
    fun bindConversationListHost() {
        MessagePerfTrace.mark("messages_bind_host", "bound=${hostBound}")
        if (!hostBound) {
            hostBound = true
            bindCurrentConversationScope()
            ConversationListBridge.bindRole(_state.value.isRecruiter)
            syncWarmCacheAvailability()

            // Ids that arrive before a warm cache exists for the current scope are ignored here.
            // Only ids arriving after that can trigger an incremental fetch.
            viewModelScope.launch {
                ConversationListBridge.sdkTargetIds.collect { newTargetIds ->
                    if (newTargetIds.isNullOrEmpty()) return@collect
                    if (!ConversationListBridge.hasWarmCacheForCurrentScope()) return@collect
                    scheduleNewConversationFetch(newTargetIds.toList())
                }
            }
            viewModelScope.launch {
                // Every status change rebinds the scope, because the SDK user id may differ after
                // reconnecting. A CONNECTED status while the list is still preparing finishes the
                // prepare path, so a late connection still unblocks a list that was left waiting.
                imManager.connectionStatus.collect {
                    bindCurrentConversationScope()
                    syncWarmCacheAvailability()
                    if (it == IMConnectionStatus.CONNECTED && _state.value.isConversationListPreparing) {
                        clearConnectionBanner()
                        markConversationListHostReady()
                    }
                }
            }
            viewModelScope.launch {
                // Re-reads warm cache availability each time the bridge bumps its cache version.
                ConversationListBridge.warmCacheVersion.collect {
                    syncWarmCacheAvailability()
                }
            }
            viewModelScope.launch {
                // External refresh requests pass their force flag straight through, so a forced
                // request bypasses the recent-refresh skip.
                ConversationListBridge.refreshRequests.collect { force ->
                    refreshBusinessProfiles(force)
                }
            }
            viewModelScope.launch {
                // Only traces the snapshot size; it does not change UI state.
                ConversationListBridge.business.collect { snapshot ->
                    MessagePerfTrace.mark("messages_business_snapshot", "count=${snapshot.byTargetId.size}")
                }
            }
        }
        // Runs on every bind. Prepare returns early when the host is already ready or an attempt
        // is in flight.
        prepareConversationListHost()
    }

    /**
     * Moves the list host from not ready to ready. On success it connects and marks ready; with
     * local conversations but no connection it shows them under a banner. With neither,
     * handleConversationListConnectionFailure decides between waiting and a terminal status
     * message.
     */
    fun prepareConversationListHost() {
        val prepareStartedAt = MessagePerfTrace.now()
        bindCurrentConversationScope()
        syncWarmCacheAvailability()
        // Skipping here keeps repeated binds and soft retries from starting parallel connection
        // attempts or resetting a ready list back to preparing.
        if (_state.value.isConversationListHostReady || prepareConversationListJob?.isActive == true) {
            MessagePerfTrace.since(
                "messages_prepare_skip",
                prepareStartedAt,
                "ready=${_state.value.isConversationListHostReady} active=${prepareConversationListJob?.isActive == true}",
            )
            return
        }
        // Enters the loading state and clears any earlier terminal message, so a retry shows the
        // spinner rather than the old error.
        _state.update {
            it.copy(
                isConversationListPreparing = true,
                conversationListStatusMessage = null,
            )
        }
        prepareConversationListJob = viewModelScope.launch {
            val ensureStartedAt = MessagePerfTrace.now()
            // Suspends until the supervisor reports a result. The returned failureKind drives
            // every branch below.
            val connection = imConnectionSupervisor.ensureConnectedNow("messages_list_host")
            MessagePerfTrace.since(
                "messages_prepare_connect",
                ensureStartedAt,
                "connected=${connection.connected}",
            )
            if (connection.connected) {
                // The identity may only become valid once connected, so the scope is bound again
                // before the warm cache flag is read.
                bindCurrentConversationScope()
                syncWarmCacheAvailability()
                clearConnectionBanner()
                markConversationListHostReady()
                return@launch
            }
            // Blank target ids are dropped, so a store that holds only blank ids counts as empty
            // and goes to the failure path.
            val localConversations = imManager.fetchLocalConversations()
                .map { it.targetId }
                .filter { it.isNotBlank() }
            if (localConversations.isNotEmpty()) {
                // 有本地会话时不卡加载态，先展示已有会话。
                updateConnectionBanner(ImConnectionUserMessages.listBanner(connection))
                markConversationListHostReady()
                // Forced so the recent-refresh skip cannot suppress it. Offline, it continues only
                // if the refresh policy allows metadata requests without a connection.
                refreshBusinessProfiles(force = true)
            } else {
                // With no connection and no local rows there is nothing to show, so the failure
                // rules decide the state.
                handleConversationListConnectionFailure(connection)
            }
        }
    }

    // 消息流启动失败时的统一收口：展示重试入口，并对可恢复失败保留加载态兜底。
    private fun handleConversationListConnectionFailure(connection: ImSessionConnection) {
        // The same banner text is used by both the waiting branch and the terminal branch.
        val bannerMessage = ImConnectionUserMessages.listBanner(connection)
        // Waiting keeps the spinner and banner visible and leaves isConversationListHostReady
        // false, so a later CONNECTED status can still finish preparing.
        if (shouldKeepConversationListWaiting(connection)) {
            updateConnectionBanner(bannerMessage)
            _state.update {
                it.copy(
                    isConversationListPreparing = true,
                    conversationListStatusMessage = null,
                )
            }
            // Only non-retryable failures that still count as waiting schedule the soft retry. For
            // retryable failures this method sets up no retry of its own.
            if (!ImConnectionRetryPolicy.isRetryable(connection)) {
                scheduleConversationListPrepareRetry()
            }
            return
        }
        // A terminal failure cancels any pending soft retry, so it cannot later put the list back
        // into preparing over the error message.
        prepareConversationListRetryJob?.cancel()
        prepareConversationListRetryJob = null
        // Stops the spinner and shows the status message. For example, AUTH_REQUIRED produces the
        // login prompt, unless ImConnectionRetryPolicy treats it as retryable.
        _state.update {
            it.copy(
                isConversationListPreparing = false,
                conversationListStatusMessage = toConversationListStatusMessage(connection),
                connectionBannerMessage = bannerMessage,
            )
        }
    }

    /**
     * Returns the same instance when the banner already matches, which saves a copy. StateFlow
     * would not emit an equal value anyway.
     */
    private fun updateConnectionBanner(message: String?) {
        _state.update {
            if (it.connectionBannerMessage == message) it else it.copy(connectionBannerMessage = message)
        }
    }

    /**
     * Same no-op rule as updateConnectionBanner, with null as the target value.
     */
    private fun clearConnectionBanner() {
        _state.update {
            if (it.connectionBannerMessage == null) it else it.copy(connectionBannerMessage = null)
        }
    }

    /**
     * True when the failure is retryable or falls in one of the five listed kinds. Any other kind
     * that is not retryable, such as AUTH_REQUIRED, becomes a terminal failure.
     */
    private fun shouldKeepConversationListWaiting(connection: ImSessionConnection): Boolean =
        // 消息流启动阶段只把终态失败暴露为可重试状态；可恢复断线继续保留加载态兜底。
        ImConnectionRetryPolicy.isRetryable(connection) ||
            connection.failureKind in setOf(
                ImConnectionFailureKind.IDENTITY_NOT_READY,
                ImConnectionFailureKind.BUSINESS_ADMISSION_PENDING,
                ImConnectionFailureKind.SDK,
                ImConnectionFailureKind.NETWORK,
                ImConnectionFailureKind.UNKNOWN,
            )

    /**
     * Only AUTH_REQUIRED gets its own text; every other failure kind shows the generic try-later
     * message.
     */
    private fun toConversationListStatusMessage(connection: ImSessionConnection): String =
        when (connection.failureKind) {
            ImConnectionFailureKind.AUTH_REQUIRED -> "请先登录"
            else -> "消息暂时无法加载，请稍后再试"
        }

    /**
     * Does nothing when the host is already ready or a retry is pending. After 8 s it re-enters
     * prepare, which applies its own ready and active guards again.
     */
    private fun scheduleConversationListPrepareRetry() {
        if (_state.value.isConversationListHostReady || prepareConversationListRetryJob?.isActive == true) return
        prepareConversationListRetryJob = viewModelScope.launch {
            delay(CONVERSATION_LIST_SOFT_RETRY_DELAY_MS)
            prepareConversationListHost()
        }
    }

    /**
     * Cancels the soft retry first so it cannot re-enter prepare afterwards. The state update is
     * skipped when all three fields already hold their ready values.
     */
    internal fun markConversationListHostReady() {
        prepareConversationListRetryJob?.cancel()
        prepareConversationListRetryJob = null
        _state.update {
            if (
                it.isConversationListHostReady &&
                !it.isConversationListPreparing &&
                it.conversationListStatusMessage == null
            ) {
                it
            } else {
                it.copy(
                    isConversationListHostReady = true,
                    isConversationListPreparing = false,
                    conversationListStatusMessage = null,
                )
            }
        }
    }

    /**
     * Records the click for tracing, then hands the target id to the IM provider.
     */
    fun warmChatEntry(targetId: String) {
        MessagePerfTrace.mark("chat_click", "target=$targetId")
        imManager.warmChatEntry(targetId)
    }

    /**
     * When the token's scope reports an invalid reason, the bridge keeps its previous binding
     * instead of being cleared.
     */
    internal fun bindCurrentConversationScope() {
        val scope = ImConnectionIdentityScope.current(tokenManager)
        if (scope.invalidReason() != null) return
        ConversationListBridge.bindIdentityScope(
            scope.userId,
            scope.entityType,
            scope.entityId,
            imManager.currentSdkUserId,
        )
    }

    /**
     * Mirrors the bridge's warm cache flag into UI state, copying only when the value actually
     * changes.
     */
    internal fun syncWarmCacheAvailability() {
        val hasWarmCache = ConversationListBridge.hasWarmCacheForCurrentScope()
        _state.update {
            if (it.hasConversationListWarmCache == hasWarmCache) it else it.copy(hasConversationListWarmCache = hasWarmCache)
        }
    }

    /**
     * Selecting the current filter again does nothing unless forced. Forcing also bypasses the
     * recent-refresh skip inside refreshBusinessProfiles.
     */
    fun selectFilter(filter: String, force: Boolean = false) {
        if (!force && _state.value.selectedFilter == filter) return
        _state.update { it.copy(selectedFilter = filter) }
        refreshBusinessProfiles(force = force)
    }

    fun refreshCurrentFilter(force: Boolean = true) {
        refreshBusinessProfiles(force = force)
    }

    /**
     * Resets the filter to "all" and shows "全部" for a blank job name. The refresh is not forced,
     * but for recruiters the new jobId changes the signature, so it is not skipped.
     */
    fun selectJobFilter(jobId: Int, jobName: String) {
        _state.update {
            it.copy(
                selectedFilter = "all",
                selectedJobId = jobId,
                selectedJobName = jobName.ifBlank { "全部" },
            )
        }
        refreshBusinessProfiles()
    }

    /**
     * Only recruiters load job options, and an in-flight load blocks repeat calls. Every outcome
     * clears the loading flag.
     */
    fun loadJobFilters() {
        val current = _state.value
        if (!current.isRecruiter || current.isLoadingJobOptions) return
        _state.update { it.copy(isLoadingJobOptions = true) }
        viewModelScope.launch {
            // A null job list in a successful response becomes an empty list. A blank error
            // message falls back to the fixed load-failure text.
            when (val result = repo.getConversationJobOptions()) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        jobOptions = result.data.communicatedJobs.orEmpty(),
                        uncommunicatedJobOptions = result.data.uncommunicatedJobs.orEmpty(),
                        isLoadingJobOptions = false,
                    )
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        errorMessage = result.message.ifBlank { "职位列表加载失败" },
                        isLoadingJobOptions = false,
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(errorMessage = "职位列表加载失败", isLoadingJobOptions = false)
                }
            }
        }
    }

    /**
     * Reads the bridge's current rows, so it returns null until a refresh or incremental fetch has
     * stored this target id.
     */
    fun conversationFor(targetId: String): ConversationItem? =
        ConversationListBridge.business.value.byTargetId[targetId]

    /**
     * Loads backend metadata for the current role, filter and job, then publishes it to the
     * bridge. Non-forced calls may be skipped when an identical refresh succeeded under 5 s ago.
     */
    internal fun refreshBusinessProfiles(force: Boolean = false) {
        if (!force && shouldSkipBusinessRefresh()) {
            MessagePerfTrace.mark("messages_business_refresh_skip", currentBusinessRefreshSignature())
            return
        }
        val startedAt = MessagePerfTrace.now()
        // The previous refresh is cancelled so its late result cannot be published over this one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Role, filter, job and scope are captured before any suspension, so the stale check
            // after the network call compares against the request's own scope.
            val role = currentRole()
            val filter = _state.value.selectedFilter
            val jobId = effectiveJobId(role, filter)
            val scope = currentBusinessScope(role, filter, jobId)
            val snapshot = ConversationListBridge.business.value
            // Within the same scope the existing rows stay visible but are marked not loaded. A
            // new scope starts with no rows; allowedTargetIds is null for the unfiltered all/0
            // view and an empty set otherwise, so filtered views show nothing until the server
            // answers.
            ConversationListBridge.business.value = if (snapshot.scope == scope) {
                snapshot.copy(chatDisplayDayLoaded = false)
            } else {
                ConversationListBridge.BusinessSnapshot(
                    filter = filter,
                    allowedTargetIds = if (filter == "all" && jobId == 0) null else emptySet(),
                    isRecruiter = _state.value.isRecruiter,
                    chatDisplayDayLoaded = false,
                    scope = scope,
                )
            }
            val connection = imConnectionSupervisor.ensureConnectedNow("messages_refresh")
            val sdkTargetIds = ConversationListBridge.sdkTargetIds.value
            // The local IM store is read only when the bridge has not delivered SDK ids; a
            // non-empty bridge list replaces it.
            val localFallback = if (sdkTargetIds.isNullOrEmpty()) {
                imManager.fetchLocalConversations().map { it.targetId }
            } else {
                emptyList()
            }
            val requestSdkTargetIds = ConversationListRefreshPolicy.resolveSdkTargetIds(
                sdkTargetIds,
                localFallback,
            )
            // Offline, the banner is shown, and the request continues only if the policy allows
            // metadata without a connection for these ids.
            if (!connection.connected) {
                updateConnectionBanner(ImConnectionUserMessages.listBanner(connection))
                if (!ConversationListRefreshPolicy.shouldRequestBusinessMetadata(
                        false,
                        requestSdkTargetIds,
                    )
                ) {
                    MessagePerfTrace.since("messages_business_refresh_connect_fail", startedAt)
                    return@launch
                }
            } else {
                clearConnectionBanner()
            }
            val type = toBackendType(filter)
            val companyId = currentCompanyId(role)
            // All pages are fetched first. An error on any page yields an error result, and no
            // partial list is published.
            when (val result = fetchConversationListPages(role, type, companyId, jobId, requestSdkTargetIds.toList())) {
                is ApiResult.Success -> {
                    // Both checks are needed: user state may have moved to another filter, job or
                    // user, and another refresh may have replaced the bridge snapshot's scope.
                    if (currentBusinessScope(role, filter, jobId) != scope ||
                        ConversationListBridge.business.value.scope != scope
                    ) {
                        return@launch
                    }
                    val backendTargetIds = result.data.list.mapNotNull { it.sdkTargetId }
                    // The unfiltered view records only ids the backend returned. Filtered views
                    // also record the requested ids, although the backend returns only matching
                    // rows.
                    refreshPolicy.recordServerLoad(
                        if (filter == "all" && jobId == 0) backendTargetIds
                        else backendTargetIds + requestSdkTargetIds,
                    )
                    publishBusinessSnapshot(filter, jobId, scope, result.data)
                    // Pushes each row's name and avatar to the IM provider. A row without a target
                    // id is sent with an empty target id.
                    result.data.list.forEach { item ->
                        imManager.refreshUserInfo(
                            item.sdkTargetId.orEmpty(),
                            item.displayName,
                            item.peer?.avatar,
                        )
                    }
                    _state.update { it.copy(tips = result.data.tips) }
                    // Only in the unfiltered all/0 view are requested ids that the backend did not
                    // return sent to the debounced incremental fetch.
                    if (filter == "all" && jobId == 0) {
                        val requestSet = requestSdkTargetIds
                        val unknownTargetIds = requestSet.filter { it !in backendTargetIds }
                        scheduleNewConversationFetch(unknownTargetIds)
                    }
                    // The signature and time are recorded only on success, so a failed or
                    // cancelled refresh never causes a later skip.
                    lastBusinessRefreshSignature = currentBusinessRefreshSignature()
                    lastBusinessRefreshAt = MessagePerfTrace.now()
                    MessagePerfTrace.since(
                        "messages_business_refresh_success",
                        startedAt,
                        "count=${result.data.list.size}",
                    )
                }
                is ApiResult.Error -> {
                    MessagePerfTrace.since("messages_business_refresh_error", startedAt, "code=${result.code}")
                    // The error is stored for display, and the snapshot stays marked not loaded,
                    // so the next non-forced call is not skipped.
                    _state.update { it.copy(errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    MessagePerfTrace.since("messages_business_refresh_exception", startedAt)
                    _state.update { it.copy(errorMessage = result.e.message) }
                }
            }
        }
        // Runs synchronously on every refresh that was not skipped, independent of the launched
        // job and its outcome.
        refreshSystemUnread()
    }

    /**
     * Skips only when the signature is non-blank and unchanged, the snapshot is loaded, and under
     * 5 s have passed. Example: success at t=10000 and a call at t=13000 gives elapsed 3000, so it
     * skips; at t=15000 elapsed is 5000, so it runs. A negative elapsed also runs.
     */
    private fun shouldSkipBusinessRefresh(): Boolean {
        val signature = currentBusinessRefreshSignature()
        if (signature.isBlank() || signature != lastBusinessRefreshSignature) return false
        // A refresh sets chatDisplayDayLoaded back to false when it starts, so a refresh that was
        // cancelled midway always permits the next one.
        if (!ConversationListBridge.business.value.chatDisplayDayLoaded) return false
        val elapsed = MessagePerfTrace.now() - lastBusinessRefreshAt
        return elapsed in 0 until BUSINESS_REFRESH_RETURN_SKIP_MS
    }

    private fun currentBusinessRefreshSignature(): String {
        val state = _state.value
        val role = currentRole()
        // Without SDK ids from the bridge the signature is empty, which disables skipping. Sorting
        // makes the signature independent of id order.
        val sdkTargetIds = ConversationListBridge.sdkTargetIds.value?.sorted()?.joinToString(",") ?: return ""
        // Example: a recruiter with company 12, filter all and job 0 over ids b,a gives
        // "recruiter|12|all|0|a,b".
        return listOf(
            role,
            currentCompanyId(role).toString(),
            state.selectedFilter,
            effectiveJobId(role, state.selectedFilter).toString(),
            sdkTargetIds,
        ).joinToString("|")
    }

    /**
     * Adds the user id to role, company, filter and job, so a scope never matches after the
     * account changes.
     */
    private fun currentBusinessScope(
        role: String,
        filter: String,
        jobId: Int,
    ): ConversationListBridge.BusinessScope =
        ConversationListBridge.BusinessScope(
            tokenManager.getUserId(),
            role,
            currentCompanyId(role),
            filter,
            jobId,
        )

    /**
     * Requests up to 50 pages of 100 and stops at the first page with hasMore false. Rows are
     * deduplicated by sdkTargetId, or by "conv:" plus convId when that is null, keeping the first
     * occurrence. Normally the result carries the last page's fields with the first page's page
     * number.
     */
    private suspend fun fetchConversationListPages(
        role: String,
        type: Int,
        companyId: Int,
        jobId: Int,
        sdkTargetIds: List<String>,
        sdkTargetIdsAsSource: Boolean = true,
    ): ApiResult<ConversationListData> {
        val list = mutableListOf<ConversationItem>()
        var first: ConversationListData? = null
        var page = 1

        // Caps one fetch at 5000 rows. When the cap is reached, the result below is built from the
        // first page's fields instead of the last page's.
        while (page <= MAX_CONVERSATION_PAGE_COUNT) {
            when (
                val result = repo.getConversationList(
                    page,
                    CONVERSATION_PAGE_SIZE,
                    role,
                    type,
                    companyId,
                    jobId,
                    sdkTargetIds,
                    sdkTargetIdsAsSource,
                )
            ) {
                is ApiResult.Success -> {
                    val data = result.data
                    if (first == null) first = data
                    list += data.list
                    if (!data.hasMore) {
                        return ApiResult.Success(
                            data.copy(
                                list = list.distinctBy { it.sdkTargetId ?: "conv:${it.convId}" },
                                page = first?.page ?: 1,
                                pageSize = CONVERSATION_PAGE_SIZE,
                            ),
                        )
                    }
                }
                is ApiResult.Error -> return result
                is ApiResult.Exception -> return result
            }
            page += 1
        }

        // Each iteration either returns or sets first, and the loop runs at least once, so this
        // holds for any cap of one or more.
        requireNotNull(first) { "会话分页未返回任何成功页" }
        return ApiResult.Success(
            first.copy(
                list = list.distinctBy { it.sdkTargetId ?: "conv:${it.convId}" },
                page = first.page,
                pageSize = CONVERSATION_PAGE_SIZE,
            ),
        )
    }

    /**
     * Rows without a target id are dropped, and new rows replace existing ones with the same id.
     * The all/0 view allows everything (null); other views allow exactly the ids in this result.
     */
    private fun publishBusinessSnapshot(
        filter: String,
        jobId: Int,
        scope: ConversationListBridge.BusinessScope,
        data: ConversationListData,
    ) {
        val rows = data.list.filter { !it.sdkTargetId.isNullOrBlank() }
        val byTargetId = rows.associateBy { it.sdkTargetId.orEmpty() }
        val snapshot = ConversationListBridge.business.value
        val allowed = if (filter == "all" && jobId == 0) {
            null
        } else {
            byTargetId.keys
        }
        ConversationListBridge.business.value = ConversationListBridge.BusinessSnapshot(
            byTargetId = snapshot.byTargetId + byTargetId,
            filter = filter,
            allowedTargetIds = allowed,
            isRecruiter = _state.value.isRecruiter,
            chatDisplayDay = data.chatDisplayDay,
            chatDisplayDayLoaded = true,
            scope = scope,
        )
    }

    /**
     * A missing stats body, an error or an exception all show zero unread notifications.
     */
    fun refreshSystemUnread() {
        viewModelScope.launch {
            when (val result = systemNotificationsRepository.getUnreadStats()) {
                is ApiResult.Success -> _state.update { it.copy(systemUnreadCount = result.data?.total ?: 0) }
                is ApiResult.Error -> _state.update { it.copy(systemUnreadCount = 0) }
                is ApiResult.Exception -> _state.update { it.copy(systemUnreadCount = 0) }
            }
        }
    }

    /**
     * Only ids the policy reports as unknown are queued. Each call restarts the 300 ms timer, so
     * ids a at t=0 and b at t=200 produce one fetch of [a, b] at about t=500.
     */
    internal fun scheduleNewConversationFetch(candidate: List<String>) {
        val targetIds = refreshPolicy.takeUnknownTargetIds(candidate)
        if (targetIds.isEmpty()) return
        pendingNewTargetIds += targetIds
        newConversationFetchJob?.cancel()
        newConversationFetchJob = viewModelScope.launch {
            delay(NEW_CONVERSATION_DEBOUNCE_MS)
            // The queue is copied and cleared only after the delay, so ids added while the timer
            // was restarted stay queued.
            val batch = pendingNewTargetIds.toList()
            pendingNewTargetIds.clear()
            fetchNewConversations(batch)
        }
    }

    /**
     * Fetches one page holding only the given ids, under the scope current when the fetch starts.
     * Only rows that still match that scope after the call are merged into the snapshot.
     */
    private suspend fun fetchNewConversations(targetIds: List<String>) {
        if (targetIds.isEmpty()) return
        val role = currentRole()
        val filter = _state.value.selectedFilter
        val type = toBackendType(filter)
        val companyId = currentCompanyId(role)
        val jobId = effectiveJobId(role, filter)
        val scope = currentBusinessScope(role, filter, jobId)

        when (
            val result = repo.getConversationList(
                1,
                CONVERSATION_PAGE_SIZE,
                role,
                type,
                companyId,
                jobId,
                targetIds,
            )
        ) {
            is ApiResult.Success -> {
                val rows = result.data.list.filter { !it.sdkTargetId.isNullOrBlank() }
                val returnedIds = rows.mapNotNull { it.sdkTargetId }
                // Returned ids are recorded before the scope check, so they count as loaded even
                // if the rows are then discarded.
                refreshPolicy.recordIncrementalLoad(returnedIds)
                // Requested ids the server did not return are passed to releaseAttempts; on errors
                // and exceptions every requested id is passed.
                refreshPolicy.releaseAttempts(targetIds.filterNot { it in returnedIds })
                if (rows.isEmpty()) return

                val snapshot = ConversationListBridge.business.value
                // filter 或职位已切换时不合并增量结果
                val currentFilter = _state.value.selectedFilter
                // The filter or job may have changed during the network call, so both the bridge
                // snapshot and the live selection must still match the captured scope.
                if (snapshot.scope != scope ||
                    currentBusinessScope(role, currentFilter, effectiveJobId(role, currentFilter)) != scope
                ) return

                val byTargetId = rows.associateBy { it.sdkTargetId.orEmpty() }
                // allowedTargetIds grows only when it is non-null; the unfiltered view keeps null,
                // which already allows everything.
                ConversationListBridge.business.value = snapshot.copy(
                    byTargetId = snapshot.byTargetId + byTargetId,
                    allowedTargetIds = snapshot.allowedTargetIds?.let { it + byTargetId.keys },
                )
                rows.forEach { item ->
                    imManager.refreshUserInfo(
                        item.sdkTargetId.orEmpty(),
                        item.displayName,
                        item.peer?.avatar,
                    )
                }
            }
            is ApiResult.Error -> {
                refreshPolicy.releaseAttempts(targetIds)
            }
            is ApiResult.Exception -> {
                refreshPolicy.releaseAttempts(targetIds)
            }
        }
    }

    /**
     * 拉取搜索索引：本地会话与后端会话资料合并；未连接或后端失败时退回本地数据。
     * 招聘方按 chatDisplayDay 过滤过期会话。
     */
    fun loadSearchIndex() {
        // Cancelling the previous build keeps a slower earlier build from overwriting this one's
        // result.
        searchIndexJob?.cancel()
        _state.update { it.copy(isSearchLoading = true) }
        searchIndexJob = viewModelScope.launch {
            val didConnect = imConnectionSupervisor.ensureConnectedNow("messages_search")
            val localConv = imManager.fetchLocalConversations()
            MessagePerfTrace.mark(
                "search_index_local",
                "count=${localConv.size} connected=${didConnect.connected}",
            )
            // Offline, the cached bridge rows enrich the local conversations and history is
            // reloaded; no error message is set.
            if (!didConnect.connected) {
                _state.update {
                    it.copy(
                        searchConversations = localSearchFallback(localConv),
                        searchHistory = searchHistoryStore.load(it.isRecruiter),
                        isSearchLoading = false,
                    )
                }
                return@launch
            }
            clearConnectionBanner()
            val role = currentRole()
            val companyId = currentCompanyId(role)
            // Every local target id is sent, unfiltered (type 0, job 0), so search can find
            // conversations under any status tab.
            val sdkTargetIds = localConv.map { it.targetId }
            when (
                val result = fetchConversationListPages(
                    role = role,
                    type = 0,
                    companyId = companyId,
                    jobId = 0,
                    sdkTargetIds = sdkTargetIds,
                )
            ) {
                is ApiResult.Success -> {
                    val returnedIds = result.data.list.mapNotNull { it.sdkTargetId }
                    refreshPolicy.recordServerLoad(returnedIds)
                    // Only recruiters drop local conversations older than the backend's
                    // chatDisplayDay window before merging.
                    val filtered = if (_state.value.isRecruiter) filterExpired(localConv, result.data.chatDisplayDay) else localConv
                    val merged = mergeLocalConversations(filtered, result.data.list)
                    MessagePerfTrace.mark(
                        "search_index_ready",
                        "backend=${result.data.list.size} kept=${filtered.size} merged=${merged.size} " +
                            "chatDisplayDay=${result.data.chatDisplayDay}",
                    )
                    _state.update {
                        it.copy(
                            searchConversations = merged,
                            searchHistory = searchHistoryStore.load(it.isRecruiter),
                            isSearchLoading = false,
                        )
                    }
                }
                is ApiResult.Error -> {
                    MessagePerfTrace.mark("search_index_backend_error", "code=${result.code}")
                    // On backend failure the search still gets local rows merged with the cached
                    // bridge rows, and the error message is shown.
                    _state.update {
                        it.copy(
                            searchConversations = localSearchFallback(localConv),
                            errorMessage = result.message,
                            isSearchLoading = false,
                        )
                    }
                }
                is ApiResult.Exception -> {
                    MessagePerfTrace.mark("search_index_backend_exception", "msg=${result.e.message}")
                    _state.update {
                        it.copy(
                            searchConversations = localSearchFallback(localConv),
                            errorMessage = result.e.message,
                            isSearchLoading = false,
                        )
                    }
                }
            }
        }
    }

    fun clearToast() = _state.update { it.copy(toastMessage = null) }

    fun clearError() = _state.update { it.copy(errorMessage = null) }

    /**
     * Only trims the keyword; a blank keyword is passed on as is.
     */
    suspend fun searchLocalConversationTargetIds(keyword: String): Set<String> =
        imManager.searchLocalConversationTargetIds(keyword.trim())

    /**
     * Searches each matching conversation for one message, one after another. Conversations whose
     * preview comes out blank are left out of the result.
     */
    suspend fun searchLocalConversationMessageMatches(keyword: String): Map<String, MessageSearchHit> {
        val trimmedKeyword = keyword.trim()
        if (trimmedKeyword.isBlank()) return emptyMap()
        val targetIds = imManager.searchLocalConversationTargetIds(trimmedKeyword)
        return targetIds.mapNotNull { targetId ->
            val message = imManager.searchLocalMessages(
                targetId,
                trimmedKeyword,
                1,
            ).firstOrNull() ?: return@mapNotNull null
            val preview = message.toSearchPreview()
            if (preview.isBlank()) null else targetId to MessageSearchHit(
                targetId,
                preview,
                message.sentTime,
            )
        }.toMap().also {
            MessagePerfTrace.mark("search_msg_matches", "targets=${targetIds.size} matches=${it.size}")
        }
    }

    /**
     * The store returns the updated history for the current role, and that list replaces the one
     * in state.
     */
    fun saveSearchKeyword(keyword: String) {
        val history = searchHistoryStore.save(_state.value.isRecruiter, keyword)
        _state.update { it.copy(searchHistory = history) }
    }

    /**
     * Clears only the current role's history.
     */
    fun clearSearchHistory() {
        searchHistoryStore.clear(_state.value.isRecruiter)
        _state.update { it.copy(searchHistory = emptyList()) }
    }

    /**
     * A blank role from the token falls back to "job_seeker".
     */
    private fun currentRole(): String =
        tokenManager.currentRoleType().ifBlank { "job_seeker" }

    /**
     * Only recruiters send their entity id as the company; all other roles send 0.
     */
    private fun currentCompanyId(role: String): Int =
        if (role == "recruiter") tokenManager.entityId else 0

    /**
     * The selected job applies only to recruiters; other roles always send 0, so job selection
     * never changes their scope.
     */
    private fun effectiveJobId(role: String, filter: String): Int =
        if (role == "recruiter") _state.value.selectedJobId else 0

    /**
     * 合并策略：有后端命中时以后端资料为底，否则由本地会话构造；
     * 再叠加本地摘要（preview/未读/置顶/title 兜底/发送时间）。
     */
    private fun mergeLocalConversations(
        localConv: List<IMLocalConversation>,
        backendList: List<ConversationItem>,
    ): List<ConversationItem> {
        // Returns empty when there are no local conversations, even if the backend returned rows.
        if (localConv.isEmpty()) return emptyList()
        // Backend rows are keyed by target id; rows without one cannot match any local
        // conversation.
        val backendByTargetId = backendList.filter { !it.sdkTargetId.isNullOrBlank() }
            .associateBy { it.sdkTargetId.orEmpty() }
        // System placeholder conversations are excluded from search results.
        return localConv
            .filter { it.targetId !in AppIMProvider.SYSTEM_PLACEHOLDER_TARGET_IDS }
            .map { local ->
                val base = backendByTargetId[local.targetId] ?: local.toConversationItem()
                // Local preview, unread, pin and time always override backend values. lastMsgTime
                // is in seconds, so 1_700_000_123_456 ms becomes 1_700_000_123, and 0 or less
                // becomes null.
                base.withLocalIdentity(local).copy(
                    sdkTargetId = local.targetId,
                    title = base.title ?: local.title,
                    lastMsgPreview = local.preview,
                    lastMsgObjectName = local.objectName,
                    lastMsgTime = (local.sentTimeMillis / 1000).takeIf { it > 0L },
                    unreadCount = local.unreadCount,
                    isPinned = if (local.isTop) 1 else 0,
                )
            }
    }

    /**
     * Uses whatever rows the bridge holds as the backend side, so offline search still shows names
     * and avatars from the last refresh.
     */
    private fun localSearchFallback(localConv: List<IMLocalConversation>): List<ConversationItem> =
        mergeLocalConversations(localConv, ConversationListBridge.business.value.byTargetId.values.toList())

    /**
     * Builds a row from local data alone, converting the time to seconds with the same
     * positive-only rule as the merge.
     */
    private fun IMLocalConversation.toConversationItem(): ConversationItem =
        ConversationItem(
            sdkTargetId = targetId,
            title = title,
            lastMsgPreview = preview,
            lastMsgObjectName = objectName,
            lastMsgTime = (sentTimeMillis / 1000).takeIf { it > 0 },
            unreadCount = unreadCount,
            isPinned = if (isTop) 1 else 0,
        ).withLocalIdentity(this)

    /**
     * Keeps a non-blank peer nickname; otherwise takes the row's title, then the local title.
     * Keeps a non-blank peer avatar; otherwise takes the local portrait. A missing peer starts
     * from an empty ConversationPeer.
     */
    private fun ConversationItem.withLocalIdentity(local: IMLocalConversation): ConversationItem {
        val latestAvatar = local.portraitUrl?.takeIf { it.isNotBlank() }
        val latestNickname = local.title?.takeIf { it.isNotBlank() }
        val currentPeer = peer ?: ConversationPeer()
        val nextNickname = currentPeer.nickname?.takeIf { it.isNotBlank() } ?: title ?: latestNickname
        val nextAvatar = currentPeer.avatar?.takeIf { it.isNotBlank() } ?: latestAvatar
        return copy(
            peer = currentPeer.copy(
                nickname = nextNickname,
                avatar = nextAvatar,
            ),
        )
    }

    /**
     * Media and recall message types map to fixed bracketed labels. Quote messages fall back to a
     * label when their text is blank. Other types use the text content, which may be blank and is
     * then dropped by the caller.
     */
    private fun IMMessage.toSearchPreview(): String =
        when (objectName) {
            "RC:VcMsg" -> "[语音]"
            "RC:ImgMsg", "RC:GIFMsg" -> "[图片]"
            "RC:SightMsg" -> "[小视频]"
            "RC:LBSMsg" -> "[位置]"
            "RC:FileMsg" -> "[文件]"
            "RC:RcNtf", "RC:RcCmd" -> "[消息已撤回]"
            "RC:ReferenceMsg" -> textContent.orEmpty().ifBlank { "[引用消息]" }
            else -> textContent.orEmpty()
        }

    /**
     * The window is at least one day, so chatDisplayDay 0 keeps one day. With 7 the window is
     * 604_800_000 ms, so a conversation last active 8 days ago is dropped. Conversations with no
     * positive send time are always kept.
     */
    private fun filterExpired(
        localConv: List<IMLocalConversation>,
        chatDisplayDay: Int,
    ): List<IMLocalConversation> {
        val windowMs = chatDisplayDay.coerceAtLeast(1) * 86_400_000L
        val now = System.currentTimeMillis()
        return localConv.filter { conv ->
            conv.sentTimeMillis <= 0L || now - conv.sentTimeMillis <= windowMs
        }
    }

    /**
     * Any unlisted filter, including "all", maps to type 0.
     */
    private fun toBackendType(filter: String): Int = when (filter) {
        "new_greeting" -> 1
        "communicating" -> 2
        "exchanged" -> 3
        "interview" -> 4
        "unsuitable" -> 5
        else -> 0
    }

    companion object {
        /**
         * Used both as the page size and as the pageSize reported in merged results.
         */
        private const val CONVERSATION_PAGE_SIZE = 100
        private const val MAX_CONVERSATION_PAGE_COUNT = 50
        private const val NEW_CONVERSATION_DEBOUNCE_MS = 300L
        /**
         * How long after a successful refresh an identical non-forced refresh is skipped.
         */
        private const val BUSINESS_REFRESH_RETURN_SKIP_MS = 5_000L
        /**
         * Delay before a non-retryable waiting failure re-runs prepare.
         */
        private const val CONVERSATION_LIST_SOFT_RETRY_DELAY_MS = 8_000L
    }

}
