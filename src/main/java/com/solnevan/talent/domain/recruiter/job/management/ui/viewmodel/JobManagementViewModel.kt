/*
 * Drives a recruiter's job list per company and status tab, along with the open, close, refresh,
 * smart-refresh and share actions on single jobs. Every result goes into one MutableStateFlow that
 * the screen observes. List paging goes through load and updatePage, which change only the page of
 * the given filter. The job actions share the operationInFlight flag, so while one runs the others
 * return at once, and successful changes reload the first page. Most async results are checked
 * against the company id captured at the start, and list responses are also checked against a
 * per-filter request version.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiBusinessException
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository
import com.solnevan.talent.domain.recruiter.job.management.RecruiterCompanyScope
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val ACTION_UPGRADE_RIGHTS = "upgrade_rights"

private const val CODE_QUOTA_EXHAUSTED = 42201

/**
 * These keys are passed to getJobs as the status filter. The state keeps one page per key, and
 * "all" is the default filter.
 */
val JOB_STATUS_KEYS: List<String> = listOf("all", "active", "pending", "offline", "expired")

/**
 * A positive route id wins; otherwise the session id is used, clamped at 0. For example, (12, 57)
 * gives 12, (0, 57) gives 57, and (-1, -3) gives 0, which means no company.
 */
fun resolveManagedCompanyId(routeCompanyId: Int, sessionCompanyId: Int): Int =
    routeCompanyId.takeIf { it > 0 } ?: sessionCompanyId.coerceAtLeast(0)

/**
 * Replaces only the page of one status and leaves the other tabs untouched. A status that has no
 * entry yet starts from a default page.
 */
internal fun MutableStateFlow<JobManagementUiState>.updatePage(
    status: String,
    transform: (JobManagementPageState) -> JobManagementPageState,
) {
    // update repeats this lambda if another writer changed the state in between, so transform may
    // run more than once and should only compute a new value.
    update { state ->
        val current = state.pages[status] ?: JobManagementPageState()
        // Adding a pair to a map returns a new map with that key replaced or added, so an unknown
        // status gains an entry here.
        state.copy(pages = state.pages + (status to transform(current)))
    }
}

class JobManagementViewModel @Inject constructor(
    private val repo: JobManagementRepository,
    private val companyRepository: CompanyRepository,
    private val createJobRepository: CreateJobRepository,
    private val companyScope: RecruiterCompanyScope
) : ViewModel() {
    private val _state = MutableStateFlow(JobManagementUiState())
    val state: StateFlow<JobManagementUiState> = _state.asStateFlow()

    /**
     * Guards requestOpenJob, onlineJob, offlineJob, refreshJob and toggleAutoRefresh. Each of them
     * clears it in finally, but list loads and prepareShareJob ignore it.
     */
    private var operationInFlight = false

    // Per-filter request counter; responses from outdated requests are dropped.
    private val loadVersions = mutableMapOf<String, Int>()

    /**
     * Entry point from the screen. The route id is resolved against the session's company first,
     * so passing 0 falls back to the scoped company.
     */
    fun setCompanyId(companyId: Int) {
        val effectiveCompanyId = resolveManagedCompanyId(companyId, companyScope.currentCompanyId())
        // If the company is unchanged, nothing is reset; the first page is loaded only when the
        // visible tab is empty and idle, so returning to the screen does not refetch.
        if (_state.value.companyId == effectiveCompanyId) {
            val page = _state.value.activePage
            if (page.jobs.isEmpty() && !page.isLoading) load(reset = true)
            return
        }
        // When the company changes, every tab page and all share and prompt state are dropped,
        // while statusFilter and any pending toast are kept.
        _state.update {
            it.copy(
                companyId = effectiveCompanyId,
                pages = JOB_STATUS_KEYS.associateWith { JobManagementPageState() },
                companyShareData = null,
                shareJobDetail = null,
                isShareLoading = false,
                upgradePrompt = null,
                smartRefreshPurchasePrompt = null,
                pendingOpenJob = null,
            )
        }
        loadCompanyShareData(effectiveCompanyId)
        load(reset = true)
    }

    /**
     * Fills companyShareData in the background. Failed results are ignored, and a reply is dropped
     * if the company changed while it was in flight.
     */
    private fun loadCompanyShareData(companyId: Int) {
        if (companyId <= 0) return
        viewModelScope.launch {
            val result = companyRepository.getCompanyInfo(companyId)
            if (result is ApiResult.Success && _state.value.companyId == companyId) {
                val shareData = result.data.shareData
                _state.update { it.copy(companyShareData = shareData) }
            }
        }
    }

    /**
     * Selecting the current tab again does nothing; any other key switches the tab and restarts
     * its list from page 1.
     */
    fun switchFilter(status: String) {
        if (_state.value.statusFilter == status) return
        _state.update { it.copy(statusFilter = status) }
        load(reset = true)
    }

    /**
     * With reset, page 1 of the current tab is requested; otherwise the next page is requested,
     * using the page number stored after the last success.
     */
    fun load(reset: Boolean) {
        val snap = _state.value
        // The company is resolved again in case the session scope gained one after setCompanyId
        // ran with 0. The share data is then fetched for that company too.
        val activeCompanyId = resolveManagedCompanyId(snap.companyId, companyScope.currentCompanyId())
        if (activeCompanyId > 0 && snap.companyId != activeCompanyId) {
            _state.update { it.copy(companyId = activeCompanyId) }
            loadCompanyShareData(activeCompanyId)
        }
        // filter and current come from the snapshot taken before the companyId update, which
        // leaves that tab's page unchanged.
        val filter = snap.statusFilter
        val current = snap.activePage
        if (reset) {
            _state.updatePage(filter) { it.copy(isLoading = true, isLoadingMore = false, hasMore = true, page = 1, errorMessage = null) }
        } else {
            // Loading more is skipped when the server reported no further pages or when any load
            // of this tab is still running.
            if (!current.hasMore || current.isLoadingMore || current.isLoading) return
            _state.updatePage(filter) { it.copy(isLoadingMore = true, errorMessage = null) }
        }
        // For example, a reset requests page 1 and stores page 2; the next load(false) requests
        // page 2 and stores page 3.
        val requestPage = if (reset) 1 else current.page
        // For example, a reset sets the version to 1, and a quick second reset sets it to 2; when
        // the reply to request 1 arrives, it finds 2 and is discarded.
        val version = (loadVersions[filter] ?: 0) + 1
        loadVersions[filter] = version
        viewModelScope.launch {
            try {
                // Each page holds 20 jobs, and the filter key is passed through as the status.
                val result = repo.getJobs(activeCompanyId, requestPage, 20, filter)
                if (_state.value.companyId != activeCompanyId || loadVersions[filter] != version) return@launch
                // The fetched items are combined with the tab's current jobs by actualId through
                // mergeByKey, with reset passed along, and hasMore comes from the server.
                _state.updatePage(filter) {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        jobs = it.jobs.mergeByKey(result.list, ManagedJob::actualId, reset).items,
                        hasMore = result.hasMore,
                        page = requestPage + 1,
                        errorMessage = null,
                    )
                }
            } catch (e: Exception) {
                // A failure is shown both on the page as errorMessage and as a toast, with a
                // fallback text when the exception has no message.
                if (_state.value.companyId != activeCompanyId || loadVersions[filter] != version) return@launch
                _state.updatePage(filter) { it.copy(isLoading = false, isLoadingMore = false, errorMessage = e.message ?: "职位列表加载失败") }
                _state.update { it.copy(toastMessage = e.message ?: "职位列表加载失败") }
            }
        }
    }

    /**
     * Fetches the job detail only to read its confirmation text. Setting pendingOpenJob asks the
     * screen to show the confirm dialog; the actual opening happens later in onlineJob.
     */
    fun requestOpenJob(job: ManagedJob, thenShare: Boolean = false) {
        if (operationInFlight) return
        operationInFlight = true
        val companyId = _state.value.companyId
        viewModelScope.launch {
            try {
                when (val result = createJobRepository.getCompanyJobDetail(job.actualId)) {
                    is ApiResult.Success -> {
                        // The dialog is skipped if the company changed, but error toasts below are
                        // shown regardless.
                        if (_state.value.companyId == companyId) {
                            // A null or blank notice from the server falls back to the same
                            // default text used in the state.
                            val prompt = result.data.doOnlineNoticeMsg?.takeIf { it.isNotBlank() }
                                ?: "上线职位默认有效期30天，您确认要上线么?"
                            _state.update {
                                it.copy(
                                    pendingOpenJob = job,
                                    shareAfterOpen = thenShare,
                                    onlineNotice = prompt,
                                )
                            }
                        }
                    }
                    is ApiResult.Error -> _state.update { it.copy(toastMessage = result.message) }
                    is ApiResult.Exception -> _state.update { it.copy(toastMessage = result.e.message ?: "职位加载失败") }
                }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * Closes the confirm dialog without opening the job.
     */
    fun dismissOpenPrompt() {
        _state.update { it.copy(pendingOpenJob = null, shareAfterOpen = false) }
    }

    /**
     * Opens the job on the server. When the company is unchanged, it reloads the list, shows a
     * toast and, if asked, goes on to the share flow for the same job.
     */
    fun onlineJob(jobId: Int, thenShare: Boolean = false) {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        val companyId = _state.value.companyId
        viewModelScope.launch {
            try {
                repo.onlineJob(jobId)
                if (_state.value.companyId == companyId) {
                    // load launches its own coroutine, so the toast below is set before the new
                    // list arrives, and operationInFlight is cleared without waiting for that
                    // list.
                    load(reset = true)
                    _state.update { it.copy(toastMessage = "职位已开放") }
                    if (thenShare) prepareShareJob(jobId)
                }
            } catch (e: ApiBusinessException) {
                // Out of job slots: show the purchase prompt instead of a toast.
                if (e.action == "upgrade_rights" || e.code == 42201) {
                    // upgradeJobId records which job to retry after purchase. A blank message gets
                    // the default text, but a null message leaves the prompt null, so no prompt
                    // appears.
                    _state.update {
                        it.copy(
                            upgradePrompt = e.message?.ifBlank { "职位槽位不足，请购买职位权益或套餐" },
                            upgradeJobId = jobId,
                        )
                    }
                } else {
                    // A null message produces a null toast, so nothing is shown.
                    _state.update { it.copy(toastMessage = e.message?.ifBlank { "操作失败" }) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(toastMessage = e.message ?: "操作失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * Closes the job and reloads the current tab. Unlike onlineJob, it does not compare the
     * company after the call.
     */
    fun offlineJob(jobId: Int) {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                repo.offlineJob(jobId)
                load(reset = true)
            } catch (e: ApiBusinessException) {
                _state.update { it.copy(toastMessage = e.message?.ifBlank { "操作失败" }) }
            } catch (e: Exception) {
                _state.update { it.copy(toastMessage = e.message ?: "操作失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * After a successful refresh, it reloads the list, shows a toast and always starts the share
     * flow for the refreshed job.
     */
    fun refreshJob(jobId: Int) {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                repo.refreshJob(jobId)
                load(reset = true)
                _state.update { it.copy(toastMessage = "刷新成功") }
                prepareShareJob(jobId)
            } catch (e: ApiBusinessException) {
                _state.update { it.copy(toastMessage = e.message?.ifBlank { "刷新失败" }) }
            } catch (e: Exception) {
                _state.update { it.copy(toastMessage = e.message ?: "刷新失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * Switches smart refresh on or off for the job in the company captured at call time. The toast
     * text follows the returned autoRefresh value, where 1 means on.
     */
    fun toggleAutoRefresh(job: ManagedJob) {
        if (job.actualId <= 0 || operationInFlight) return
        operationInFlight = true
        val companyId = _state.value.companyId
        viewModelScope.launch {
            try {
                val result = repo.toggleAutoRefresh(job.actualId, companyId)
                load(reset = true)
                _state.update {
                    it.copy(
                        toastMessage = if (result.autoRefresh == 1) "智能刷新已开启" else "智能刷新已关闭",
                    )
                }
            } catch (e: ApiBusinessException) {
                // No smart-refresh quota left: show the purchase prompt instead of a toast.
                if (e.action == "upgrade_rights" || e.code == 42201) {
                    // smartRefreshJobId keeps the job so the screen can return to it after
                    // purchase. As with the upgrade prompt, a null message leaves the prompt null.
                    _state.update {
                        it.copy(
                            smartRefreshPurchasePrompt = e.message?.ifBlank { "暂无智能刷新余量，请先购买" },
                            smartRefreshJobId = job.actualId,
                        )
                    }
                } else {
                    _state.update { it.copy(toastMessage = e.message?.ifBlank { "操作失败" }) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(toastMessage = e.message ?: "操作失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * The three clear methods reset one-shot fields after the screen has shown them, so they do
     * not fire again.
     */
    fun clearToast() = _state.update { it.copy(toastMessage = null) }
    /**
     * Resetting the token to 0 marks the share sheet as consumed until prepareShareJob increments
     * it again.
     */
    fun consumeShareSheetToken() = _state.update { it.copy(shareJobDetail = null, shareSheetToken = 0) }
    fun clearUpgradePrompt() = _state.update { it.copy(upgradePrompt = null, upgradeJobId = 0) }

    /**
     * Loads the job detail and opens the share sheet only for jobs whose status is "active". Calls
     * made while a share is loading return at once.
     */
    fun prepareShareJob(jobId: Int) {
        if (jobId <= 0 || _state.value.isShareLoading) return
        val companyId = _state.value.companyId
        viewModelScope.launch {
            // The loading flag is set inside the coroutine, before the detail request starts.
            _state.update { it.copy(isShareLoading = true) }
            when (val result = createJobRepository.getCompanyJobDetail(jobId)) {
                is ApiResult.Success -> {
                    if (_state.value.companyId != companyId) return@launch
                    // An inactive job is not shared; a toast asks for it to be opened first.
                    if (result.data.status != "active") {
                        _state.update { it.copy(toastMessage = "请先开放后再分享", isShareLoading = false) }
                        return@launch
                    }
                    // The token increases on every successful share, so the screen can react even
                    // when the same job is shared twice. For example, going from 0 to 1 opens the
                    // sheet once.
                    _state.update {
                        it.copy(
                            shareJobDetail = result.data,
                            isShareLoading = false,
                            shareSheetToken = it.shareSheetToken + 1,
                        )
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(toastMessage = result.message.ifBlank { "获取职位详情失败" }, isShareLoading = false) }
                is ApiResult.Exception -> _state.update { it.copy(toastMessage = result.e.message ?: "获取职位详情失败", isShareLoading = false) }
            }
        }
    }

    /**
     * Hides the smart-refresh purchase prompt and forgets which job it was for.
     */
    fun clearSmartRefreshPurchasePrompt() {
        _state.update { it.copy(smartRefreshPurchasePrompt = null, smartRefreshJobId = 0) }
    }

    companion object {
        /**
         * The key string is kept in the companion object, so it can be read without an instance of
         * the view model.
         */
        const val REFRESH_SIGNAL_KEY = "job_management_refresh_signal"
    }
}
