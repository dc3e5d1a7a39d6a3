/*
 * Backs a favorites screen for a job seeker. It pages favorites from SeekerRepository into a
 * FavoritesUiState StateFlow and turns a tap on a favorite into a chat-creation request through
 * MessagesRepository. Loading goes through load, where a generation counter throws away page
 * results that arrive after a refresh. The outcome of a chat request becomes an OpenChat effect, a
 * toast, or a stored action dialog, and confirmActionDialog turns that dialog into a navigation
 * effect. One-off events travel on the effects flow.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FavoritesViewModel @Inject constructor(
    private val repo: SeekerRepository,
    private val messagesRepository: MessagesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an effect emitted while nothing is collecting is dropped. With a collector,
     * one undelivered effect can wait in the buffer, and a further tryEmit before it is taken
     * returns false and that effect is lost.
     */
    private val _effects = MutableSharedFlow<FavoritesEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<FavoritesEffect> = _effects.asSharedFlow()

    /**
     * The next page to request. It is set back to 1 on a refresh and advances only after a
     * successful, still-current response.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Incremented on every reset. Each launched load captures this value and ignores its result if
     * the value has changed by the time the result arrives.
     */
    private var generation = 0

    /**
     * The first page loads as soon as the view model is constructed.
     */
    init { load(reset = true) }

    fun refresh() = load(reset = true)
    /**
     * Skipped while a load or refresh is in flight, or after the server reported no more pages.
     * Because page only advances on success, this guard is what stops two requests for the same
     * page.
     */
    fun loadMore() { if (!_uiState.value.isLoading && !_uiState.value.isRefreshing && _uiState.value.hasMore) load(reset = false) }

    fun createChat(item: FavoriteItem) {
        // Only one chat creation runs at a time. The flag is cleared on every result path: the
        // error branch, the exception branch, and handleChatOutcome.
        if (_uiState.value.isChatCreating) return
        if (item.invalid) {
            val message = item.invalidReasonText?.takeIf { it.isNotBlank() } ?: "该职位已失效"
            _effects.tryEmit(FavoritesEffect.Toast(message))
            return
        }
        val chatAction = item.chatAction
        // A null chatAction does not block the chat; only an action that is present but hidden or
        // disabled does.
        if (chatAction != null && (!chatAction.visible || !chatAction.enabled)) {
            _effects.tryEmit(FavoritesEffect.Toast("当前暂不可开聊"))
            return
        }
        // A null contactUserId becomes 0, so a missing id and a non-positive id take the same
        // toast path.
        val peerId = item.contactUserId ?: 0
        if (peerId <= 0) {
            _effects.tryEmit(FavoritesEffect.Toast("职位联系人信息缺失，请刷新后重试"))
            return
        }
        // The flag is set before launching, so a second tap that arrives before the coroutine runs
        // is rejected.
        _uiState.update { it.copy(isChatCreating = true) }
        viewModelScope.launch {
            val outcome = messagesRepository.createJobDetailConversation(peerId, item.jobId)
            when (outcome) {
                is ApiResult.Success -> handleChatOutcome(outcome.data, item)
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isChatCreating = false) }
                    _effects.tryEmit(FavoritesEffect.Toast(outcome.message.ifBlank { "开聊失败" }))
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isChatCreating = false) }
                    _effects.tryEmit(FavoritesEffect.Toast("开聊失败，请稍后重试"))
                }
            }
        }
    }

    private fun handleChatOutcome(outcome: ConversationCreateOutcome, item: FavoriteItem) {
        // The flag is cleared before branching, so both the Ready and the Blocked outcomes release
        // it.
        _uiState.update { it.copy(isChatCreating = false) }
        when (outcome) {
            is ConversationCreateOutcome.Ready -> {
                val conversation = outcome.conversation
                // Each peer field prefers the conversation's data, then the item's, then 0. For
                // example, if peer is null and contactUserId is 42, peerUserId is 42.
                // peerIsFavorited is true only when peer explicitly says true.
                _effects.tryEmit(
                    FavoritesEffect.OpenChat(
                        ChatRouteArgs(
                            convId = conversation.convId,
                            sdkTargetId = conversation.sdkTargetId.orEmpty(),
                            peerName = conversation.displayName.ifBlank { item.companyName.orEmpty() },
                            peerAvatar = conversation.peer?.avatar ?: item.companyLogo,
                            peerUserId = conversation.peer?.userId ?: item.contactUserId ?: 0,
                            peerCompanyId = conversation.peer?.companyId ?: item.companyId ?: 0,
                            peerCompanyName = conversation.peer?.companyName ?: item.companyName,
                            peerJobId = conversation.peer?.jobId ?: item.jobId,
                            peerResumeId = conversation.peer?.resumeId ?: 0,
                            peerIsFavorited = conversation.peer?.isFavorited == true
                        )
                    )
                )
            }
            is ConversationCreateOutcome.Blocked -> {
                val nextAction = outcome.nextAction
                // Prompt message first, then the outcome's own message, then a generic fallback
                val message = (nextAction?.prompt?.message ?: "").ifBlank {
                    outcome.message.ifBlank { "开聊失败" }
                }
                // Only these two action types become a dialog. Any other type, or a null
                // nextAction, shows the message as a toast instead.
                when (nextAction?.type) {
                    "open_resume_home", "open_blocked_company_list" -> {
                        _uiState.update {
                            it.copy(
                                actionDialog = FavoritesActionDialog(
                                    actionType = nextAction!!.type,
                                    title = nextAction.prompt?.title?.ifBlank { "温馨提示" } ?: "温馨提示",
                                    message = message,
                                    confirmText = nextAction.prompt?.confirmTitle?.ifBlank { "去处理" } ?: "去处理",
                                    cancelText = nextAction.prompt?.cancelTitle?.ifBlank { "取消" } ?: "取消"
                                )
                            )
                        }
                    }
                    else -> _effects.tryEmit(FavoritesEffect.Toast(message))
                }
            }
        }
    }

    fun confirmActionDialog() {
        // The dialog is cleared first. An action type other than the two handled below therefore
        // just closes the dialog.
        val dialog = _uiState.value.actionDialog ?: return
        _uiState.update { it.copy(actionDialog = null) }
        when (dialog.actionType) {
            "open_resume_home" -> _effects.tryEmit(FavoritesEffect.OpenResumeRegister)
            "open_blocked_company_list" -> _effects.tryEmit(FavoritesEffect.OpenBlockedCompanies)
        }
    }

    fun dismissActionDialog() {
        _uiState.update { it.copy(actionDialog = null) }
    }

    private fun load(reset: Boolean) {
        // A refresh restarts from page 1 before the request; a loadMore result that lands after it
        // is dropped.
        if (reset) { page = 1; generation++ }
        _uiState.update {
            // A refresh clears errorMessage and isLoading. A loadMore leaves any earlier error in
            // place.
            if (reset) it.copy(isRefreshing = true, isLoading = false, errorMessage = null)
            else it.copy(isLoading = true)
        }
        // This is captured after any increment, so the request is tied to the current generation.
        val gen = generation
        viewModelScope.launch {
            // Any exception thrown by getFavorites goes to onFailure, whose errorMessage may be
            // null.
            runCatching { repo.getFavorites(page, pageSize) }
                .onSuccess { p ->
                    if (gen != generation) return@onSuccess
                    _uiState.update { state ->
                        val merged = mergeByKey(
                            current = state.items,
                            incoming = p.list,
                            key = { it.favId },
                            reset = reset
                        ).items
                        state.copy(items = merged, isLoading = false, isRefreshing = false, hasMore = p.hasMore)
                    }
                    // Because page advances only here, a failed loadMore retries the same page on
                    // the next call.
                    page++
                }
                .onFailure { e ->
                    if (gen != generation) return@onFailure
                    // Both loading flags are cleared so the loadMore guard opens again after a
                    // failure.
                    _uiState.update { it.copy(isLoading = false, isRefreshing = false, errorMessage = e.message) }
                }
        }
    }
}
