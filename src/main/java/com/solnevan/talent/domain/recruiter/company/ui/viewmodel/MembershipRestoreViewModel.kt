/*
 * Loads the current company's membership and lets the user resume a suspended one, publishing all
 * screen data through one state flow that is only changed with atomic updates. Loading starts on
 * construction and can be repeated, while restoring needs a loaded, suspended membership with the
 * restore switch turned on. Each request checks, both before it starts and after it returns, that
 * the token manager still reports the user and company captured at construction. If either has
 * changed, invalidateScope wipes the state to an error instead of applying the result.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MembershipRestoreViewModel @Inject constructor(
    private val repository: CompanyRepository,
    private val tokenManager: TokenManager
) : ViewModel() {
    /**
     * Both ids are read once, so that later reads from the token manager can detect an account or
     * company switch.
     */
    private val userId = tokenManager.getUserId()
    private val companyId = tokenManager.getEntityId()
    /**
     * The initial state carries only the captured companyId, and every other field keeps its
     * MembershipRestoreUiState default.
     */
    private val _state = MutableStateFlow(MembershipRestoreUiState(companyId = companyId))
    val state: StateFlow<MembershipRestoreUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // A switched session or a non-positive id stops the request from being sent, and the error
        // is set without clearing the membership.
        if (!isScopeActive()) {
            _state.update { it.copy(isLoading = false, isError = true, message = "账号或公司已切换，请返回后重新进入") }
            return
        }
        _state.update { it.copy(isLoading = true, isError = false, message = null) }
        viewModelScope.launch {
            when (val result = repository.getCompanyRights(companyId)) {
                is ApiResult.Success -> {
                    // The session is checked again after the suspending call, because the account
                    // could change while the request was pending, and a stale result is discarded.
                    if (!isScopeActive()) {
                        invalidateScope()
                        return@launch
                    }
                    val membership = result.data.membership
                    // A missing membership counts as an error, and the switch starts on only for
                    // an active membership, so a suspended one waits for setRestoreEnabled(true).
                    _state.update {
                        it.copy(
                            membership = membership,
                            isLoading = false,
                            isError = membership == null,
                            restoreEnabled = membership != null && !membership.isSuspended,
                            message = if (membership == null) "当前企业暂无可恢复的会员套餐" else null
                        )
                    }
                }
                is ApiResult.Error -> if (isScopeActive()) _state.update { it.copy(isLoading = false, isError = true, message = result.message.ifBlank { "会员状态加载失败" }) } else invalidateScope()
                is ApiResult.Exception -> if (isScopeActive()) _state.update { it.copy(isLoading = false, isError = true, message = "会员状态加载失败，请稍后重试") } else invalidateScope()
            }
        }
    }

    fun setRestoreEnabled(enabled: Boolean) {
        val membership = _state.value.membership ?: return
        // The switch moves only for a suspended membership that has no restore in flight.
        if (!membership.isSuspended || _state.value.isRestoring) return
        _state.update { it.copy(restoreEnabled = enabled) }
    }

    fun restore() {
        val current = _state.value
        if (!isScopeActive()) {
            invalidateScope()
            return
        }
        // This guard reads the snapshot taken above and ignores repeated taps while a restore is
        // pending.
        if (current.isRestoring) return
        val membership = current.membership
        if (membership == null || !membership.isSuspended) {
            _state.update { it.copy(message = "当前会员未处于暂停状态") }
            return
        }
        if (!current.restoreEnabled) {
            _state.update { it.copy(message = "请先开启会员状态") }
            return
        }

        // isRestoring is set before launching, so a second call made at once already sees it.
        _state.update { it.copy(isRestoring = true, message = null) }
        viewModelScope.launch {
            when (val result = repository.restoreMembership(companyId)) {
                is ApiResult.Success -> if (isScopeActive()) _state.update {
                    // The membership is patched in place rather than reloaded, isSuspended becomes
                    // false whatever restored holds, and a null membership stays null.
                    it.copy(
                        membership = it.membership?.copy(
                            expireTime = result.data.expireTime,
                            expireCn = result.data.expireCn,
                            isSuspended = false
                        ),
                        isRestoring = false,
                        restored = result.data.restored == 1,
                        message = if (result.data.restored == 1) "会员已恢复" else "会员恢复状态异常，请刷新后重试"
                    )
                } else invalidateScope()
                is ApiResult.Error -> if (isScopeActive()) _state.update { it.copy(isRestoring = false, message = result.message.ifBlank { "会员恢复失败" }) } else invalidateScope()
                is ApiResult.Exception -> if (isScopeActive()) _state.update { it.copy(isRestoring = false, message = "会员恢复失败，请稍后重试") } else invalidateScope()
            }
        }
    }

    /**
     * Only the message is cleared, and the loading and restore flags keep their values.
     */
    fun clearMessage() = _state.update { it.copy(message = null) }

    // The session must still belong to the user and company captured when this view model was created.
    private fun isScopeActive(): Boolean =
        userId > 0 && companyId > 0 && tokenManager.getUserId() == userId && tokenManager.getEntityId() == companyId

    /**
     * The membership is dropped and restore is disabled, so later restore calls stop at the scope
     * check or the null-membership check.
     */
    private fun invalidateScope() {
        _state.update {
            it.copy(
                membership = null,
                isLoading = false,
                isError = true,
                restoreEnabled = false,
                isRestoring = false,
                message = "账号或公司已切换，请返回后重新进入"
            )
        }
    }
}
