/*
 * Loads the interaction categories, then pages through resume cards for the selected category, and
 * publishes every change as one RecruiterInteractionUiState through a StateFlow. Construction
 * calls loadTabs. A non-empty result triggers refresh, which goes through load. selectTab and
 * loadMore also go through load. page and loadGeneration are shared between calls. Each load
 * captures both values before launching, so a late response can neither write over a newer request
 * nor move the page counter.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatController
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeSessionProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** HR 人才互动页：按互动分类分页展示简历卡片。 */
class RecruiterInteractionViewModel @Inject constructor(
    private val repo: RecruiterResumeRepository,
    chatRepo: SeekerResumeActionRepository,
    sessionProvider: SeekerResumeSessionProvider
) : ViewModel() {
    private val _state = MutableStateFlow(RecruiterInteractionUiState())
    val state: StateFlow<RecruiterInteractionUiState> = _state.asStateFlow()
    /**
     * companyId is passed as a lambda, so it is read each time it is needed rather than once here.
     */
    val chatController = RecruiterChatController(
        viewModelScope,
        chatRepo,
        { sessionProvider.companyId() },
        source = "resume_detail"
    )
    private val pageSize = 20
    /**
     * Next page to request: refresh resets it to 1, and each successful load sets it to the page
     * it fetched plus one.
     */
    private var page = 1
    /** Incremented per load; only the latest load may write its result. */
    private var loadGeneration = 0

    init {
        loadTabs()
    }

    fun loadTabs() {
        _state.update { it.copy(isLoadingTabs = true, errorMessage = null) }
        viewModelScope.launch {
            // A failure keeps the existing tabs and only sets errorMessage. A success always
            // resets the selection to the first tab.
            runCatching { repo.getInteractionTabs().list }
                .onSuccess { tabs ->
                    _state.update { it.copy(isLoadingTabs = false, tabs = tabs, selectedTab = 0) }
                    if (tabs.isNotEmpty()) refresh()
                }
                .onFailure { e -> _state.update { it.copy(isLoadingTabs = false, errorMessage = e.message ?: "互动分类加载失败") } }
        }
    }

    fun selectTab(index: Int) {
        // Out-of-range indices and the tab already shown are ignored.
        if (index !in _state.value.tabs.indices || index == _state.value.selectedTab) return
        // Items are cleared so the old category's cards never show under the new tab. hasMore is
        // reset so paging can resume.
        _state.update { it.copy(selectedTab = index, items = emptyList(), hasMore = true, errorMessage = null) }
        refresh()
    }

    fun refresh() {
        // With no tabs, or a tab whose typeKey is blank, nothing loads and page keeps its value.
        if (selectedTypeKey().isBlank()) return
        page = 1
        load(reset = true)
    }

    fun loadMore() {
        val s = _state.value
        // Stops overlapping page loads. A refresh can still start during a loadMore, and the
        // generation check then drops the older result.
        if (s.isRefreshing || s.isLoadingMore || !s.hasMore || selectedTypeKey().isBlank()) return
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        if (reset) _state.update { it.copy(isRefreshing = true, errorMessage = null) }
        else _state.update { it.copy(isLoadingMore = true, errorMessage = null) }
        val typeKey = selectedTypeKey()
        // Captured before launching, so the response is applied to exactly the category and page
        // that were requested.
        val currentPage = page
        // Example: refresh on tab A takes generation 1, and switching to tab B takes generation 2.
        // When A's reply arrives later, it is discarded.
        val generation = ++loadGeneration
        viewModelScope.launch {
            runCatching { repo.getInteractionResumes(typeKey, currentPage, pageSize) }
                .onSuccess { p ->
                    if (generation != loadGeneration) return@launch
                    // The items come from mergeByKey over the current list and the new page. It is
                    // keyed by resumeId and given the reset flag.
                    _state.update {
                        it.copy(
                            isRefreshing = false,
                            isLoadingMore = false,
                            items = mergeByKey(it.items, p.list, { item -> item.resumeId }, reset).items,
                            hasMore = p.hasMore
                        )
                    }
                    // Example: a refresh fetches page 1 and sets page to 2, so the next loadMore
                    // asks for page 2.
                    page = currentPage + 1
                }
                .onFailure { e ->
                    if (generation != loadGeneration) return@launch
                    _state.update { it.copy(isRefreshing = false, isLoadingMore = false, errorMessage = e.message ?: "互动列表加载失败") }
                }
        }
    }

    /**
     * Returns an empty string when the selected index has no tab. Callers check isBlank before
     * loading.
     */
    private fun selectedTypeKey(): String = _state.value.tabs.getOrNull(_state.value.selectedTab)?.typeKey.orEmpty()
}
