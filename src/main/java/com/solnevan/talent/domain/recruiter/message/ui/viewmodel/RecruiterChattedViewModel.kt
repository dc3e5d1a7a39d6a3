/*
 * Pages through a recruiter's conversation list and publishes each outcome as a
 * RecruiterChattedUiState through a StateFlow. Public entry points re-read the current scope and
 * call refresh when it differs from the stored one. refresh bumps a generation counter, cancels
 * the running job and restarts at page 1. request applies its result only if the generation and
 * scope it captured are still current.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the recruiter's communicated conversations page by page.
 * Role, user and company values are read together from TokenManager, and
 * results that belong to a stale scope are discarded.
 */
class RecruiterChattedViewModel internal constructor(
    private val currentScope: () -> CommunicatedScope?,
    private val loadPage: suspend (CommunicatedScope, Int, Int) -> ApiResult<ConversationListData>,
) : ViewModel() {

    /**
     * Scope is null unless the role type is recruiter and both user id and the entity id used as
     * companyId are positive; roleId takes part only in scope equality.
     */
    @Inject constructor(
        repo: MessagesRepository,
        tokenManager: TokenManager,
    ) : this(
        currentScope = {
            if (tokenManager.currentRoleType() != "recruiter") null
            else CommunicatedScope(
                userId = tokenManager.getUserId(),
                roleId = tokenManager.getRoleId(),
                companyId = tokenManager.getEntityId(),
            ).takeIf { it.userId > 0 && it.companyId > 0 }
        },
        loadPage = { scope, page, pageSize ->
            repo.getConversationList(
                page = page,
                pageSize = pageSize,
                role = "recruiter",
                type = 0,
                companyId = scope.companyId,
                jobId = 0,
            )
        },
    )

    /**
     * Starts as loading so progress shows before the first request.
     */
    private val _state = MutableStateFlow(RecruiterChattedUiState(isLoading = true))
    val state: StateFlow<RecruiterChattedUiState> = _state.asStateFlow()

    /**
     * Bumped by every refresh; completions holding an older value are dropped.
     */
    private var generation = 0
    private var started = false
    private var requestJob: Job? = null
    /**
     * Reset to 1 by refresh and advanced only by a successful page.
     */
    private var nextPage = 1
    private var scope: CommunicatedScope? = null

    /**
     * Repeat calls for the same scope do nothing; a changed scope reloads.
     */
    fun ensureLoaded() {
        if (started && currentScope() == scope) return
        refresh()
    }

    fun refresh() {
        requestJob?.cancel()
        generation += 1
        started = true
        val nextScope = currentScope()
        // Items are cleared only on a scope change; a same-scope refresh keeps them visible until
        // the new first page arrives.
        if (nextScope != scope) {
            _state.value = RecruiterChattedUiState()
        }
        scope = nextScope
        nextPage = 1
        // Without a valid scope the state becomes an error with no items and nothing is requested.
        if (nextScope == null) {
            _state.value = RecruiterChattedUiState(
                errorMessage = "当前招聘企业信息无效，请重新选择企业",
            )
            return
        }
        request(nextScope, reset = true)
    }

    fun loadMore() {
        val current = currentScope()
        if (current != scope) {
            refresh()
            return
        }
        val snapshot = _state.value
        // Skips while loading, after the last page or while an error shows, so retry is the way
        // past an error.
        if (snapshot.isLoading || snapshot.isLoadingMore || !snapshot.hasMore || snapshot.errorMessage != null) return
        scope?.let { request(it, reset = false) }
    }

    fun retry() {
        val snapshot = _state.value
        if (snapshot.isLoading || snapshot.isLoadingMore) return
        // Page 1 means no page has loaded yet, so everything reloads; otherwise the failed later
        // page is asked again.
        if (nextPage == 1 || currentScope() != scope) refresh()
        else scope?.let { request(it, reset = false) }
    }

    private fun request(requestScope: CommunicatedScope, reset: Boolean) {
        val requestPage = nextPage
        val requestGeneration = generation
        _state.update { it.copy(isLoading = reset, isLoadingMore = !reset, errorMessage = null) }
        requestJob = viewModelScope.launch {
            // Cancellation is rethrown so a cancelled job ends instead of showing an error.
            val result = try {
                loadPage(requestScope, requestPage, 20)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResult.Exception(e)
            }
            // A newer refresh owns the state now.
            if (requestGeneration != generation) return@launch
            // The scope changed during the call, so the result is dropped and loading restarts for
            // the new scope.
            if (currentScope() != requestScope) {
                refresh()
                return@launch
            }
            when (result) {
                is ApiResult.Success -> {
                    // The server's page drives paging: page 3 returned gives nextPage 4.
                    nextPage = result.data.page + 1
                    _state.update { current ->
                        current.copy(
                            conversations = mergeByKey(
                                current = current.conversations,
                                incoming = result.data.list,
                                key = ConversationItem::convId,
                                reset = reset,
                            ).items,
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = result.data.hasMore,
                        )
                    }
                }
                is ApiResult.Error -> showError(result.message)
                is ApiResult.Exception -> showError(result.e.message)
            }
        }
    }

    private fun showError(message: String?) {
        // Null or blank messages fall back to a fixed failure text.
        val safeMessage = message?.takeIf { it.isNotBlank() } ?: "沟通记录加载失败，请稍后重试"
        _state.update {
            it.copy(isLoading = false, isLoadingMore = false, errorMessage = safeMessage)
        }
    }
}
