/*
 * Lets the user pick a job-seeker or recruiter identity, sends it to the backend, works out the
 * next screen from the reply, and switches the app session to the resolved role. The single state
 * flow holds the outcome. choose runs these steps in order inside one coroutine. The UI reads
 * target or errorMessage from the state and then calls consumeResult or consumeError to clear
 * them, so each navigation or message is handled once.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IdentitySelectionViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val identityGateResolver: IdentityGateResolver,
    private val appSession: AppSession,
) : ViewModel() {

    private val _state = MutableStateFlow(IdentitySelectionUiState())
    val state: StateFlow<IdentitySelectionUiState> = _state.asStateFlow()

    /**
     * 提交身份并初始化登录态。成功后调用 [AppSession.switchRole] 切换角色，
     * 并把跳转目标写入 state 等待 UI 跳转。
     */
    fun choose(role: UserRole) {
        // Taps while a request is in flight are ignored, so two submissions never overlap.
        if (_state.value.isLoading) return
        val identity = when (role) {
            UserRole.JOB_SEEKER -> "job_seeker"
            UserRole.RECRUITER -> "recruiter"
            // UNKNOWN returns without touching state or calling the backend.
            UserRole.UNKNOWN -> return
        }

        // Clears the error and target from any earlier attempt before starting, so stale values
        // are not shown.
        _state.update {
            it.copy(isLoading = true, errorMessage = null, target = null)
        }

        viewModelScope.launch {
            // 1. set-identity：写入身份到后端
            val identityResult = repository.setIdentity(identity)
            // Any non-success result stops the flow here. A blank server message, or an exception
            // with no message, falls back to the default text.
            if (identityResult !is ApiResult.Success) {
                when (identityResult) {
                    is ApiResult.Error -> fail(identityResult.message.ifBlank { "身份设置失败" })
                    is ApiResult.Exception -> {
                        fail(identityResult.e.message ?: "身份设置失败")
                    }
                    is ApiResult.Success -> Unit
                }
                return@launch
            }

            // 2. resolver：根据身份设置结果解析跳转目标
            val gateResult = identityGateResolver.resolveAfterIdentitySet(
                role,
                identityResult.data,
            )
            if (gateResult !is ApiResult.Success) {
                when (gateResult) {
                    is ApiResult.Error -> fail(gateResult.message.ifBlank { "登录初始化失败" })
                    is ApiResult.Exception -> fail(gateResult.e.message ?: "登录初始化失败")
                    is ApiResult.Success -> Unit
                }
                return@launch
            }

            // The session is switched using target.role from the resolver, not the chosen role.
            // This happens before target is published, so the next screen sees the switched
            // session.
            val target = gateResult.data
            // 3. 切换会话到目标角色
            appSession.switchRole(target.role)

            _state.update {
                it.copy(isLoading = false, target = target)
            }
        }
    }

    /**
     * Only the loading flag and the error change; target stays null as choose set it.
     */
    private fun fail(message: String) {
        _state.update { it.copy(isLoading = false, errorMessage = message) }
    }

    /** 跳转完成后消费目标，避免重复跳转。 */
    fun consumeResult() {
        _state.update { it.copy(target = null) }
    }

    /** 错误提示关闭。 */
    fun consumeError() {
        _state.update { it.copy(errorMessage = null) }
    }
}
