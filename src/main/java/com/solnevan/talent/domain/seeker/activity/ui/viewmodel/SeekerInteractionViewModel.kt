/*
 * Loads a server-supplied list of interaction tabs, then pages one of three lists (interested
 * companies, new jobs, resume viewers) into a single StateFlow, chosen by the selected tab's
 * typeKey. The flow is init → loadTabs → selectTab(0) → refresh, which resets that type's page
 * counter and calls its loader. loadMore reuses the same loader without resetting. Each list keeps
 * its own page counter next to the shared state. Its isRefreshing and isLoadingMore flags stop a
 * second request for that list while one is still running.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 求职者互动 ViewModel — 驱动动态 tabs + 公共分页类型。 */
class SeekerInteractionViewModel @Inject constructor(
    private val repo: SeekerRepository,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so coroutines that finish at different times
     * each build on the current value rather than a stale snapshot.
     */
    private val _state = MutableStateFlow(SeekerInteractionUiState())
    val state: StateFlow<SeekerInteractionUiState> = _state.asStateFlow()
    /**
     * Sent as the page size on every list request.
     */
    private val pageSize = 20
    /**
     * The next page to request for interested companies. It goes back to 1 on refresh and only
     * increases after a successful load, so a failed loadMore asks for the same page again.
     */
    private var interestedPage = 1

    private var viewersPage = 1

    private var newJobsPage = 1
    /**
     * A tab whose typeKey matches none of these can still be selected, but it never loads
     * anything.
     */
    companion object {
        // 后端下发 Tab 的 typeKey 取值
        const val TYPE_INTERESTED = "interested_companies"
        const val TYPE_NEW_JOBS = "new_jobs"
        const val TYPE_VIEWERS = "resume_viewers"
    }
    init { loadTabs() }

    /** 拉取后端下发的 Tab 列表，非空时选中第一个 Tab */
    fun loadTabs() {
        // Clears any earlier tab error and marks tabs as loading before the request starts.
        _state.update { it.copy(isLoadingTabs = true, tabsErrorMessage = null) }
        viewModelScope.launch {
            runCatching { repo.getInteractionTabs().list }
                .onSuccess { tabs ->
                    _state.update { it.copy(tabs = tabs, selectedTab = 0, isLoadingTabs = false) }
                    if (tabs.isNotEmpty()) selectTab(0)
                }
                .onFailure { e -> _state.update { it.copy(tabsErrorMessage = e.message ?: "互动类型加载失败", isLoadingTabs = false) } }
        }
    }

    /**
     * Indexes out of range are ignored. A type loads automatically only the first time it is
     * shown, because didLoad is also set to true after a failure. After an error, the list reloads
     * only when refresh is called.
     */
    fun selectTab(index: Int) {
        val tabs = _state.value.tabs
        if (index !in tabs.indices) return
        _state.update { it.copy(selectedTab = index) }
        // For example, with tabs [new_jobs, resume_viewers], selectTab(1) finds resume_viewers and
        // sees viewers.didLoad is false, so it calls refresh(1), which calls loadViewers(reset =
        // true).
        val needLoad = when (selectedTypeKey(index)) {
            TYPE_INTERESTED -> !_state.value.interested.didLoad

            TYPE_NEW_JOBS -> !_state.value.newJobs.didLoad
            TYPE_VIEWERS -> !_state.value.viewers.didLoad

            else -> false
        }
        if (needLoad) refresh(index)
    }

    /** 重置列表到第一页 */
    fun refresh(index: Int = _state.value.selectedTab) = when (selectedTypeKey(index)) {
        TYPE_INTERESTED -> loadInterested(reset = true)
        TYPE_NEW_JOBS -> loadNewJobs(reset = true)
        TYPE_VIEWERS -> loadViewers(reset = true)
        else -> Unit
    }

    /**
     * Requests the next page of the chosen type. The loader skips the call once hasMore is false.
     */
    fun loadMore(index: Int = _state.value.selectedTab) = when (selectedTypeKey(index)) {
        TYPE_INTERESTED -> loadInterested(reset = false)
        TYPE_NEW_JOBS -> loadNewJobs(reset = false)
        TYPE_VIEWERS -> loadViewers(reset = false)
        else -> Unit
    }

    /**
     * A missing tab gives an empty key, which matches no constant, so callers fall through to
     * else.
     */
    private fun selectedTypeKey(index: Int): String = _state.value.tabs.getOrNull(index)?.typeKey.orEmpty()

    private fun loadInterested(reset: Boolean) {
        val interested = _state.value.interested
        // A request already in flight blocks both refresh and loadMore; the dropped call is not
        // queued. A refresh is allowed even when hasMore is false.
        if (interested.isRefreshing || interested.isLoadingMore || (!reset && !interested.hasMore)) return
        if (reset) interestedPage = 1
        _state.update { current ->
            current.copy(
                interested = current.interested.copy(
                    isRefreshing = reset,
                    isLoadingMore = !reset,
                    errorMessage = null,
                ),
            )
        }
        viewModelScope.launch {
            // interestedPage is read when the coroutine runs, after any reset above.
            runCatching { repo.getInterestedCompanies(interestedPage, pageSize) }
                .onSuccess { data ->
                    _state.update { current ->
                        current.copy(
                            interested = current.interested.copy(
                                items = current.interested.items.mergeByKey(data.list, { it.companyId }, reset).items,
                                isRefreshing = false,
                                isLoadingMore = false,
                                hasMore = data.hasMore,
                                didLoad = true,
                            ),
                        )
                    }
                    // After a refresh loads page 1, the counter becomes 2, so the next loadMore
                    // requests page 2.
                    interestedPage += 1
                }
                .onFailure { e ->
                    _state.update { current -> current.copy(interested = current.interested.copy(isRefreshing = false, isLoadingMore = false, errorMessage = e.message, didLoad = true)) }
                }
        }
    }

    /**
     * Same flow as loadInterested, using viewersPage and recruiterUserId as the merge key.
     */
    private fun loadViewers(reset: Boolean) {
        val viewers = _state.value.viewers
        if (viewers.isRefreshing || viewers.isLoadingMore || (!reset && !viewers.hasMore)) return
        if (reset) viewersPage = 1
        _state.update { current ->
            current.copy(
                viewers = current.viewers.copy(
                    isRefreshing = reset,
                    isLoadingMore = !reset,
                    errorMessage = null,
                ),
            )
        }
        viewModelScope.launch {
            runCatching { repo.getResumeViewers(viewersPage, pageSize) }
                .onSuccess { data ->
                    _state.update { current ->
                        current.copy(
                            viewers = current.viewers.copy(
                                items = current.viewers.items.mergeByKey(data.list, { it.recruiterUserId }, reset).items,
                                isRefreshing = false,
                                isLoadingMore = false,
                                hasMore = data.hasMore,
                                didLoad = true,
                            ),
                        )
                    }
                    viewersPage += 1
                }
                .onFailure { e ->
                    _state.update { current -> current.copy(viewers = current.viewers.copy(isRefreshing = false, isLoadingMore = false, errorMessage = e.message, didLoad = true)) }
                }
        }
    }

    /**
     * Same flow as loadInterested, using newJobsPage and job id as the merge key.
     */
    private fun loadNewJobs(reset: Boolean) {
        val newJobs = _state.value.newJobs
        if (newJobs.isRefreshing || newJobs.isLoadingMore || (!reset && !newJobs.hasMore)) return
        if (reset) newJobsPage = 1
        _state.update { current ->
            current.copy(
                newJobs = current.newJobs.copy(
                    isRefreshing = reset,
                    isLoadingMore = !reset,
                    errorMessage = null,
                ),
            )
        }

        viewModelScope.launch {
            runCatching { repo.getInteractionNewJobs(newJobsPage, pageSize) }
                .onSuccess { data ->
                    _state.update { current ->
                        current.copy(
                            newJobs = current.newJobs.copy(
                                items = current.newJobs.items.mergeByKey(data.list, { it.id }, reset).items,
                                isRefreshing = false,
                                isLoadingMore = false,
                                hasMore = data.hasMore,
                                didLoad = true,
                            ),
                        )
                    }
                    // The counter advances only on success, so a failed page is requested again
                    // next time.
                    newJobsPage += 1
                }
                .onFailure { e ->
                    _state.update { current -> current.copy(newJobs = current.newJobs.copy(isRefreshing = false, isLoadingMore = false, errorMessage = e.message, didLoad = true)) }
                }

        }
    }
}
