/*
 * Drives the community post list by paging posts from CommunityRepository into a single StateFlow
 * of CommunityUiState, and applies likes optimistically. refresh, loadMore and switchTab all end
 * in loadPage, which cancels any earlier load job so only the latest request writes results.
 * currentPage is shared by these calls: refresh resets it to 1 and each successful page increments
 * it. Likes are kept as a set of post ids, separate from the post list.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CommunityViewModel @Inject constructor(
    private val repo: CommunityRepository
) : ViewModel() {

    private val _state = MutableStateFlow(CommunityUiState())
    val state: StateFlow<CommunityUiState> = _state.asStateFlow()

    /**
     * Next page to request; it advances only after a successful response, so a failed page is
     * requested again by the next loadMore.
     */
    private var currentPage = 1
    /**
     * Handle to the running page request, kept so a newer load can cancel it.
     */
    private var loadJob: Job? = null
    // Server-side sort order per tab index
    private val orderOptions = listOf("published_at", "published_at", "hot")

    /**
     * Loads the first page as soon as the view model is created.
     */
    init { refresh() }

    fun refresh() {
        currentPage = 1
        // hasMore is reset so loadMore works again after the list was exhausted; current posts
        // stay visible until the new first page arrives.
        _state.update { it.copy(isLoading = true, hasMore = true) }
        loadPage()
    }

    fun loadMore() {
        // Skip while a load is in flight or the server has reported no further pages.
        if (_state.value.isLoading || _state.value.isLoadingMore || !_state.value.hasMore) return
        _state.update { it.copy(isLoadingMore = true) }
        loadPage()
    }

    /**
     * Reloads from page 1 so the list follows the new tab's sort order and follow filter.
     */
    fun switchTab(index: Int) {
        _state.update { it.copy(currentTab = index) }
        refresh()
    }

    fun toggleLike(postId: Int) {
        // A present id is removed and an absent one added, on a copy of the read-only set.
        val liked = _state.value.likedIds.toMutableSet()
        if (liked.contains(postId)) liked.remove(postId) else liked.add(postId)
        _state.update { it.copy(likedIds = liked) }
        // The like flips locally before the request and flips back if the request does not succeed.
        viewModelScope.launch {
            if (repo.likePost(postId) !is ApiResult.Success) {
                // The rollback flips the id in the latest state rather than the earlier copy, so
                // other likes changed in the meantime are kept.
                _state.update { s ->
                    s.copy(likedIds = s.likedIds.toMutableSet().apply { if (!remove(postId)) add(postId) })
                }
            }
        }
    }

    private fun loadPage() {
        val tab = _state.value.currentTab
        // Example: tab 2 sorts by hot, tabs 0 and 1 by published_at, and any index outside the
        // list falls back to published_at.
        val order = orderOptions.getOrElse(tab) { "published_at" }
        // Tab 0 lists posts from followed users
        val isFollow = tab == 0
        // A refresh or tab switch during a pending load discards the stale response instead of
        // merging it.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Requests pages of 20 posts.
            when (val result = repo.getPostList(
                currentPage,
                20,
                order,
                isFollow
            )) {
                is ApiResult.Success -> {
                    // Posts are merged keyed by postId; the flag passed to mergeByKey is true only
                    // for page 1, that is, after a refresh or tab switch.
                    _state.update {
                        it.copy(
                            posts = it.posts.mergeByKey(result.data.list, { post -> post.postId }, currentPage == 1).items,
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = result.data.hasMore
                        )
                    }
                    // Example: once page 1 succeeds, the next loadMore requests page 2.
                    currentPage++
                }
                is ApiResult.Error -> {
                    // Both loading flags are cleared so a later loadMore can try the same page
                    // again.
                    _state.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    // The error message comes from the throwable and may be null.
                    _state.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = result.e.message) }
                }
            }
        }
    }
}
