/*
 * Backs a recruiter screen with three separately paged lists (received deliveries, downloaded
 * resumes and favorited resumes) and a flow for rejecting a delivery. Every list keeps its own
 * page counter plus loading, refreshing, hasMore and error fields, all held in one shared
 * ReceivedResumesUiState flow. A reset load restarts at page 1, and the load-more calls are
 * blocked while that list's flags show work in flight. Rejection goes selectRejection, then
 * confirmRejection, which sends the status update, posts a message and reloads the deliveries.
 * Chat actions are handed to a RecruiterChatController that runs in viewModelScope and reads the
 * company id lazily through a lambda.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 收到简历列表 ViewModel，负责投递分页加载。 */
class ReceivedResumesViewModel @Inject constructor(
    private val repo: RecruiterResumeRepository,
    private val messagesRepository: MessagesRepository,
    chatRepo: SeekerResumeActionRepository,
    sessionProvider: SeekerResumeSessionProvider
) : ViewModel() {
    /**
     * Single source of UI state; every method writes through update so concurrent coroutines merge
     * their changes instead of overwriting whole snapshots.
     */
    private val _uiState = MutableStateFlow(ReceivedResumesUiState())
    val uiState: StateFlow<ReceivedResumesUiState> = _uiState.asStateFlow()

    /** 聊天归属当前招聘者自己的企业。 */
    val chatController = RecruiterChatController(
        viewModelScope,
        chatRepo,
        { sessionProvider.companyId() },
        source = "resume_detail"
    )

    /**
     * Next page to request for each list; each is advanced only after a successful fetch, so a
     * failed request retries the same page.
     */
    private var page = 1
    private var downloadedPage = 1
    private var favoritePage = 1
    private val pageSize = 20

    /**
     * Starts all three first-page loads at once; each runs in its own coroutine and sets only its
     * own fields.
     */
    init {
        load(true)
        loadDownloaded(true)
        loadFavorites(true)
    }

    fun refresh() {
        load(true)
    }

    /**
     * Ignored while a status update is running or when the item offers no rejection action, so the
     * dialog cannot switch items mid-request.
     */
    fun selectRejection(item: DeliveryItem) {
        if (_uiState.value.isUpdatingRejection || item.rejectionAction == null) return
        _uiState.update { it.copy(rejectionItem = item) }
    }

    /**
     * Kept open during an update so the pending item stays visible until the result arrives.
     */
    fun dismissRejection() {
        if (_uiState.value.isUpdatingRejection) return
        _uiState.update { it.copy(rejectionItem = null) }
    }

    fun clearActionMessage() {
        _uiState.update { it.copy(actionMessage = null) }
    }

    fun confirmRejection() {
        val item = _uiState.value.rejectionItem ?: return
        val action = item.rejectionAction ?: return
        // Guards against a double confirm; the flag set below also blocks selectRejection and
        // dismissRejection until the request finishes.
        if (_uiState.value.isUpdatingRejection) return
        _uiState.update { it.copy(isUpdatingRejection = true) }
        viewModelScope.launch {
            // Every outcome becomes a user-facing message: the action's success text, the server's
            // error text, or the exception message with a fixed fallback when it is null.
            val message = when (val result = messagesRepository.updateApplicationStatus(item.applicationId, action.status)) {
                is ApiResult.Success -> action.successMessage
                is ApiResult.Error -> result.message
                is ApiResult.Exception -> result.e.message ?: "操作失败，请重试"
            }
            _uiState.update {
                it.copy(
                    isUpdatingRejection = false,
                    rejectionItem = null,
                    actionMessage = message
                )
            }
            // Reloads deliveries from page 1 whatever the outcome, so the list reflects the
            // server's current statuses.
            refresh()
        }
    }

    fun loadMore() {
        // Both the paging flag and isRefreshing are checked, so paging waits for a reset in progress.
        if (_uiState.value.isLoading || _uiState.value.isRefreshing || !_uiState.value.hasMore) return
        load(reset = false)
    }

    fun refreshDownloaded() {
        loadDownloaded(true)
    }

    /**
     * Same gating as loadMore, applied to the downloaded list's own flags.
     */
    fun loadMoreDownloaded() {
        if (_uiState.value.isDownloadedLoading || _uiState.value.isDownloadedRefreshing || !_uiState.value.downloadedHasMore) return
        loadDownloaded(reset = false)
    }

    fun refreshFavorites() {
        loadFavorites(true)
    }

    /**
     * Same gating as loadMore, applied to the favorites list's own flags.
     */
    fun loadMoreFavorites() {
        if (_uiState.value.isFavoriteLoading || _uiState.value.isFavoriteRefreshing || !_uiState.value.favoriteHasMore) return
        loadFavorites(reset = false)
    }

    /**
     * A reset sets page to 1 and clears the old error before fetching; a load-more keeps the
     * current page and error and only raises isLoading.
     */
    private fun load(reset: Boolean) {
        if (reset) {
            page = 1
            _uiState.update { it.copy(isRefreshing = true, errorMessage = null) }
        } else {
            _uiState.update { it.copy(isLoading = true) }
        }
        viewModelScope.launch {
            // Reads page when the coroutine runs; with pageSize 20, the first success moves page
            // from 1 to 2, so the next loadMore asks for rows 21 to 40.
            runCatching { repo.getDeliveries(page, pageSize) }
                .onSuccess { data ->
                    _uiState.update {
                        // The reset flag is passed as replace when merging by applicationId; both
                        // loading flags are cleared and hasMore comes from the response.
                        it.copy(
                            items = it.items.mergeByKey(data.list, DeliveryItem::applicationId, replace = reset).items,
                            isLoading = false,
                            isRefreshing = false,
                            hasMore = data.hasMore
                        )
                    }
                    // Incremented after the state update, only on success.
                    page++
                }
                .onFailure { e ->
                    _uiState.update {
                        // On failure hasMore and the existing items are left unchanged, so the
                        // user can retry.
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = e.message
                        )
                    }
                }
        }
    }

    /**
     * Mirrors load for favorited resumes, keyed by resumeId, with its own page, flags and error
     * field.
     */
    private fun loadFavorites(reset: Boolean) {
        if (reset) {
            favoritePage = 1
            _uiState.update { it.copy(isFavoriteRefreshing = true, favoriteErrorMessage = null) }
        } else {
            _uiState.update { it.copy(isFavoriteLoading = true) }
        }
        viewModelScope.launch {
            runCatching { repo.getFavoritedResumes(favoritePage, pageSize) }
                .onSuccess { data ->
                    _uiState.update {
                        it.copy(
                            favoriteItems = it.favoriteItems.mergeByKey(
                                data.list,
                                TalentItem::resumeId,
                                replace = reset
                            ).items,
                            isFavoriteLoading = false,
                            isFavoriteRefreshing = false,
                            favoriteHasMore = data.hasMore
                        )
                    }
                    favoritePage++
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(
                            isFavoriteLoading = false,
                            isFavoriteRefreshing = false,
                            favoriteErrorMessage = e.message
                        )
                    }
                }
        }
    }

    /**
     * Mirrors load for downloaded resumes, keyed by resumeId, with its own page, flags and error
     * field.
     */
    private fun loadDownloaded(reset: Boolean) {
        if (reset) {
            downloadedPage = 1
            _uiState.update { it.copy(isDownloadedRefreshing = true, downloadedErrorMessage = null) }
        } else {
            _uiState.update { it.copy(isDownloadedLoading = true) }
        }
        viewModelScope.launch {
            runCatching { repo.getDownloadedResumes(downloadedPage, pageSize) }
                .onSuccess { data ->
                    _uiState.update {
                        it.copy(
                            downloadedItems = it.downloadedItems.mergeByKey(
                                data.list,
                                TalentItem::resumeId,
                                replace = reset
                            ).items,
                            isDownloadedLoading = false,
                            isDownloadedRefreshing = false,
                            downloadedHasMore = data.hasMore
                        )
                    }
                    // Advanced only on success, as in the other two lists.
                    downloadedPage++
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(
                            isDownloadedLoading = false,
                            isDownloadedRefreshing = false,
                            downloadedErrorMessage = e.message
                        )
                    }
                }
        }
    }
}
