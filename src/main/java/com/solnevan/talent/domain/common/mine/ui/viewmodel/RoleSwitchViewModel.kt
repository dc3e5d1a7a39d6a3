/*
 * Drives a screen that switches the user between the recruiter and job-seeker roles. switchTo
 * sends the chosen identity to the repository, then passes the response to the gate resolver, then
 * applies the resolved role to the app session and publishes it through one state flow. A failure
 * at either step sets an error message instead. The UI reads the one-shot fields switchResult,
 * closeOnly and errorMessage, and must clear them with the consume or clear methods once handled.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.core.storage.TokenManager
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
class RoleSwitchViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val identityGateResolver: IdentityGateResolver,
    private val tokenManager: TokenManager,
    private val appSession: AppSession
) : ViewModel() {

    /**
     * The starting role is read once from the stored user type when the view model is built.
     */
    private val _state = MutableStateFlow(
        RoleSwitchUiState(currentRole = UserRole.from(tokenManager.getUserType()))
    )
    val state: StateFlow<RoleSwitchUiState> = _state.asStateFlow()

    fun switchTo(target: UserRole) {
        val current = _state.value
        // A call made while a switch is still running is ignored, so only one request is in flight
        // at a time.
        if (current.isSwitching) {
            return
        }

        // Choosing the role already held makes no network call; closeOnly just tells the UI to
        // dismiss.
        if (target == current.currentRole) {
            _state.update { it.copy(closeOnly = true) }
            return
        }

        val backendType = when (target) {
            UserRole.RECRUITER -> "recruiter"
            UserRole.JOB_SEEKER -> "job_seeker"
            // UNKNOWN returns before any state change, so nothing is sent.
            UserRole.UNKNOWN -> return
        }

        // isSwitching is set before launching so the guard above blocks repeated taps, and
        // switchResult is cleared so an earlier result is not shown again.
        _state.update { it.copy(isSwitching = true, switchResult = null) }
        viewModelScope.launch {
            when (val identityResult = repository.setIdentity(backendType)) {
                is ApiResult.Success -> {
                    when (val gateResult = identityGateResolver.resolveAfterIdentitySet(
                        target,
                        identityResult.data
                    )) {
                        is ApiResult.Success -> {
                            val gateTarget = gateResult.data
                            // The session and state take the role returned by the resolver, not
                            // target.
                            appSession.switchRole(gateTarget.role)
                            _state.update {
                                it.copy(
                                    currentRole = gateTarget.role,
                                    isSwitching = false,
                                    switchResult = gateTarget
                                )
                            }
                        }
                        is ApiResult.Error -> fail(gateResult.message.ifBlank { "切换身份初始化失败" })
                        is ApiResult.Exception -> fail(gateResult.e.message ?: "切换身份初始化失败")
                    }
                }
                is ApiResult.Error -> {
                    // A blank server message falls back to a fixed default text, and an exception
                    // without a message does the same.
                    fail(identityResult.message.ifBlank { "切换身份失败" })
                }
                is ApiResult.Exception -> fail(identityResult.e.message ?: "切换身份失败")
            }
        }
    }

    /** 先执行 resolveAfterCompanySwitch（失败也忽略），完成后再调用 onReady。 */
    fun refreshSessionThen(onReady: () -> Unit) {
        viewModelScope.launch {
            // runCatching swallows any failure, so onReady still runs after the resolver call
            // ends.
            runCatching { identityGateResolver.resolveAfterCompanySwitch() }
            onReady()
        }
    }

    /**
     * Clearing isSwitching lets the user retry, and currentRole is left unchanged.
     */
    private fun fail(message: String) {
        _state.update {
            it.copy(
                isSwitching = false,
                errorMessage = message
            )
        }
    }

    /**
     * closeOnly is reset here as well, so one call clears either successful outcome of switchTo.
     */
    fun consumeSwitchResult() {
        _state.update { it.copy(switchResult = null, closeOnly = false) }
    }

    fun consumeError() {
        _state.update { it.copy(errorMessage = null) }
    }

    /** 注册页处理完切换结果或错误后调用：两者一并清除。 */
    fun clearMessages() {
        _state.update { it.copy(switchResult = null, closeOnly = false, errorMessage = null) }
    }
}
