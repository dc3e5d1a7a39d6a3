/*
 * Drives a recruiter's job detail screen: it loads one job by the id passed in saved state and
 * exposes everything the screen draws as a single StateFlow of RecruiterJobDetailUiState. Open,
 * close, refresh and auto-refresh requests go through the management repository, and each one
 * reloads the detail afterwards. Open and close go through a confirm dialog first: a request
 * method sets a flag, then the confirm or dismiss method clears it. A version counter discards
 * out-of-date load results. A shared in-flight flag lets only one job operation run at a time.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import android.os.SystemClock

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiBusinessException
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecruiterJobDetailViewModel @Inject constructor(
    private val jobRepository: CreateJobRepository,
    private val managementRepository: JobManagementRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing argument becomes 0, and every job operation below returns early for ids of 0 or
     * less; loadDetail has no such guard.
     */
    private val jobId: Int = savedStateHandle.get<Int>("job_id") ?: 0
    private val companyId: Int = savedStateHandle.get<Int>("company_id") ?: 0
    private val initialStatus: String = savedStateHandle.get<String>("status") ?: ""

    private val _uiState = MutableStateFlow(
        RecruiterJobDetailUiState(
            jobId = jobId,
            companyId = companyId,
            status = initialStatus,
        )
    )
    val uiState: StateFlow<RecruiterJobDetailUiState> = _uiState.asStateFlow()
    /**
     * Set before each operation starts and cleared in its finally block, so a second tap while a
     * request is pending does nothing. It is read and written only from viewModelScope and the
     * calling thread, with no lock.
     */
    private var operationInFlight = false
    /**
     * Each load takes the next value, so only the most recent load may write its result. Example:
     * load A takes 1, load B takes 2, A returns first, sees 1 != 2 and is dropped.
     */
    private var detailVersion = 0

    init {
        loadDetail()
    }

    /**
     * Passing thenShare asks the screen to share once the fresh detail shows the job is active.
     */
    fun loadDetail(thenShare: Boolean = false) {
        val requestVersion = ++detailVersion
        // The spinner shows only on the first load; later reloads leave the existing detail on
        // screen.
        _uiState.update { it.copy(loading = it.detail == null) }
        viewModelScope.launch {
            val result = jobRepository.getCompanyJobDetail(jobId)
            // A newer load was started meanwhile; drop this stale result
            if (requestVersion != detailVersion) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val detail = result.data
                    _uiState.update {
                        it.copy(
                            detail = detail,
                            status = detail.status ?: "",
                            loading = false,
                            shareReady = thenShare && detail.isActive,
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(loading = false, toast = result.message)
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(loading = false, toast = "网络错误，请重试")
                }
            }
        }
    }

    /**
     * Only opens the dialog; it remembers whether sharing should follow until the user confirms or
     * dismisses.
     */
    fun requestOpenJob(thenShare: Boolean = false) {
        _uiState.update {
            it.copy(
                showOpenConfirm = true,
                shareAfterOpen = thenShare,
            )
        }
    }

    fun consumeShareReady() {
        _uiState.update { it.copy(shareReady = false) }
    }

    fun requestCloseJob() {
        _uiState.update { it.copy(showCloseConfirm = true) }
    }

    fun dismissConfirm() {
        _uiState.update {
            it.copy(
                showOpenConfirm = false,
                shareAfterOpen = false,
                showCloseConfirm = false,
            )
        }
    }

    fun confirmOpenJob() {
        // Read before the next line resets it, otherwise the share intent would be lost.
        val shouldShareAfterOpen = _uiState.value.shareAfterOpen
        _uiState.update { it.copy(showOpenConfirm = false, shareAfterOpen = false) }
        openJob(shouldShareAfterOpen)
    }

    fun confirmCloseJob() {
        _uiState.update { it.copy(showCloseConfirm = false) }
        closeJob()
    }

    fun onlineNotice(): String {
        // A null or blank server message falls back to the built-in text.
        return _uiState.value.detail?.doOnlineNoticeMsg
            ?.takeIf { it.isNotBlank() }
            ?: "上线职位默认有效期30天，您确认要上线么?"
    }

    fun offlineNotice(): String {
        return _uiState.value.detail?.doOfflineNoticeMsg
            ?.takeIf { it.isNotBlank() }
            ?: "关闭后职位将停止展示。再次开放将占用一个在线职位槽位，确定关闭吗？"
    }

    /**
     * Also called directly, skipping the confirm dialog.
     */
    fun openJob(thenShare: Boolean = false) {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                managementRepository.onlineJob(jobId)
                // This reload runs in its own coroutine. The status written just below is
                // temporary: it is replaced by detail.status when a successful reload result
                // arrives.
                loadDetail(thenShare = thenShare)
                _uiState.update {
                    it.copy(
                        status = "active",
                        toast = "已开放职位",
                        toastTimestamp = SystemClock.elapsedRealtime(),
                    )
                }
            } catch (exception: ApiBusinessException) {
                // Running out of slots shows a purchase prompt instead of a toast. A blank message
                // gets a default text, but a null message leaves the prompt null.
                if (exception.action == "upgrade_rights" || exception.code == 42201) {
                    _uiState.update {
                        it.copy(upgradePrompt = exception.message?.ifBlank { "职位槽位不足，请购买职位权益" })
                    }
                } else {
                    val msg = exception.message?.ifBlank { "操作失败" }
                    _uiState.update { it.copy(toast = msg) }
                }
            } catch (e: Exception) {
                // Any other failure, including network errors, shows the exception message or a
                // generic text.
                _uiState.update { it.copy(toast = e.message ?: "操作失败") }
            } finally {
                // Runs on success, failure and cancellation, so the flag cannot stay stuck.
                operationInFlight = false
            }
        }
    }

    fun closeJob() {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                managementRepository.offlineJob(jobId)
                loadDetail()
                _uiState.update {
                    it.copy(
                        status = "offline",
                        toast = "职位已关闭",
                        toastTimestamp = SystemClock.elapsedRealtime(),
                    )
                }
            } catch (exception: ApiBusinessException) {
                val msg = exception.message?.ifBlank { "操作失败" }
                _uiState.update { it.copy(toast = msg) }
            } catch (e: Exception) {
                _uiState.update { it.copy(toast = e.message ?: "操作失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    /**
     * Clears the timestamp that marks a successful status change, so the screen reacts to it once.
     */
    fun clearStatusChangeSignal() {
        _uiState.update { it.copy(toastTimestamp = 0L) }
    }

    fun reloadDetail() {
        loadDetail()
    }

    fun refreshJobNow() {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                managementRepository.refreshJob(jobId)
                // After a manual refresh, the reload asks for sharing if the job turns out to be
                // active.
                loadDetail(thenShare = true)
                _uiState.update { it.copy(toast = "刷新成功", toastTimestamp = SystemClock.elapsedRealtime()) }
            } catch (exception: ApiBusinessException) {
                val msg = exception.message?.ifBlank { "刷新失败" }
                _uiState.update { it.copy(toast = msg) }
            } catch (e: Exception) {
                _uiState.update { it.copy(toast = e.message ?: "刷新失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    fun toggleAutoRefresh() {
        if (jobId <= 0 || operationInFlight) return
        operationInFlight = true
        viewModelScope.launch {
            try {
                val result = managementRepository.toggleAutoRefresh(jobId, companyId)
                loadDetail()
                // The server reports the new state as an integer, and only 1 counts as enabled.
                val enabled = result.autoRefresh == 1
                _uiState.update { it.copy(toast = if (enabled) "智能刷新已开启" else "智能刷新已关闭", toastTimestamp = SystemClock.elapsedRealtime()) }
            } catch (exception: ApiBusinessException) {
                // Same rights check as openJob, but it fills the smart-refresh purchase prompt
                // instead.
                if (exception.action == "upgrade_rights" || exception.code == 42201) {
                    _uiState.update {
                        it.copy(smartRefreshPurchasePrompt = exception.message?.ifBlank { "暂无智能刷新余量，请先购买" })
                    }
                } else {
                    val msg = exception.message?.ifBlank { "操作失败" }
                    _uiState.update { it.copy(toast = msg) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(toast = e.message ?: "操作失败") }
            } finally {
                operationInFlight = false
            }
        }
    }

    fun clearToast() {
        _uiState.update { it.copy(toast = null) }
    }

    fun clearUpgradePrompt() {
        _uiState.update { it.copy(upgradePrompt = null) }
    }

    fun clearSmartRefreshPurchasePrompt() {
        _uiState.update { it.copy(smartRefreshPurchasePrompt = null) }
    }
}
