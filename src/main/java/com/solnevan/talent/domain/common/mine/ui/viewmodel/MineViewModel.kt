/*
 * Holds the state of the "mine" profile screen for either a job seeker or a recruiter, with the
 * role fixed once at construction from the token manager. Every result is copied into one
 * MineUiState flow that the UI reads only. A load fills the role-specific fields from the matching
 * loader, then looks up the contact-service action, and then clears the loading flag. Refresh-bus
 * events rerun that load. Logout, job-status saving and the message-clearing calls change flags
 * the UI watches.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.mine.usecase.RecruiterMineLoader
import com.solnevan.talent.domain.seeker.mine.usecase.SeekerMineLoader
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 我的页 ViewModel（MVVM + StateFlow）
 */
class MineViewModel @Inject constructor(
    private val repo: MineRepository,
    private val commonRepository: CommonRepository,
    private val seekerLoader: SeekerMineLoader,
    private val seekerJobStatusRepository: SeekerJobStatusRepository,
    private val recruiterLoader: RecruiterMineLoader,
    private val tokenManager: TokenManager,
    private val sessionCleaner: SessionCleaner
) : ViewModel() {

    /**
     * Each update copies the whole state atomically, so fields one coroutine leaves alone survive
     * another's change.
     */
    private val _state = MutableStateFlow(MineUiState())
    val state: StateFlow<MineUiState> = _state.asStateFlow()

    init {
        // The role must be set before loadData runs, because loadData picks the loader by reading
        // it from the state.
        val role = if (tokenManager.isRecruiter()) MineRole.RECRUITER else MineRole.SEEKER
        _state.update { it.copy(role = role) }
        loadData()
        // Collects for as long as viewModelScope lives, and each bus event starts a full reload
        // that may overlap one still running.
        viewModelScope.launch {
            MineProfileRefreshBus.events.collect {
                loadData()
            }
        }
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // This is set before the launch so the UI sees loading at once. It is cleared only after
        // both loading steps finish.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // The role is read anew on each call, but only init ever sets it.
            if (_state.value.role == MineRole.SEEKER) {
                loadSeekerData()
            } else {
                loadRecruiterData()
            }
            // Runs after the role data has loaded, one step after the other in the same coroutine.
            loadContactServiceWechatAction()
            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun loadContactServiceWechatAction() {
        // A thrown error or a missing key both give null, so a failed lookup clears any action
        // kept from an earlier load.
        val action = runCatching {
            commonRepository.getActionTargets(listOf("contact_service_wechat"))["contact_service_wechat"]
        }.getOrNull()
        _state.update { it.copy(contactServiceWechatAction = action) }
    }

    /**
     * 退出登录
     */
    fun logout() {
        viewModelScope.launch {
            // Order matters: the remote logout, then the local session wipe, and only then the
            // flag the UI reacts to.
            repo.logout()
            sessionCleaner.clearSession()
            _state.update { it.copy(loggedOut = true) }
        }
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    fun updateJobStatus(status: SeekerJobStatus) {
        // Ignore repeated taps while a save is in flight
        if (_state.value.isJobStatusSaving) return
        // Clears the old message so the UI shows only the outcome of this save.
        _state.update { it.copy(isJobStatusSaving = true, jobStatusMessage = null) }
        viewModelScope.launch {
            runCatching { seekerJobStatusRepository.updateJobStatus(status) }
                .onSuccess {
                    // On success the shown status comes from the status passed in, not from any
                    // server reply.
                    _state.update {
                        it.copy(
                            jobStatus = status.id,
                            jobStatusCn = status.displayName,
                            isJobStatusSaving = false,
                            jobStatusMessage = "状态修改成功！"
                        )
                    }
                }
                .onFailure { error ->
                    _state.update {
                        // Falls back to a fixed text when the exception carries no message.
                        it.copy(
                            isJobStatusSaving = false,
                            jobStatusMessage = error.message ?: "求职状态修改失败"
                        )
                    }
                }
        }
    }

    fun clearJobStatusMessage() {
        _state.update { it.copy(jobStatusMessage = null) }
    }

    private suspend fun loadSeekerData() {
        // The loader returns one snapshot, and all its fields are applied in a single update.
        val snap = seekerLoader.load()
        _state.update {
            it.copy(
                displayName = snap.displayName,
                displayAvatar = snap.displayAvatar,
                seekerStats = snap.stats,
                seekerPromotion = snap.promotion,
                seekerResumeActions = snap.resumeActions,
                seekerNecessary = snap.seekerNecessary,
                jobStatus = snap.jobStatus,
                jobStatusCn = snap.jobStatusCn,
                resumeVisible = snap.resumeVisible,
                errorMessage = snap.errorMessage.ifBlank { null },
                seekerResumeMissing = snap.resumeMissing
            )
        }
    }

    private suspend fun loadRecruiterData() {
        // Recruiter loads set no seeker fields and leave errorMessage as it was.
        val snap = recruiterLoader.load()
        _state.update {
            it.copy(
                displayName = snap.displayName,
                displayAvatar = snap.displayAvatar,
                recruiterUser = snap.user,
                companyInfo = snap.companyInfo,
                companyDashboard = snap.companyDashboard
            )
        }
    }
}
