/*
 * Drives a password-reset screen. The phone number starts from the saved-state "mobile" entry. A
 * send request starts a 60-second countdown on success, and a reset request checks its inputs
 * before calling the repository. Every outcome is written into one state flow by copying the
 * current state, so the UI sees loading, countdown, error and success together.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the state of the forgot-password flow: sending the SMS code and resetting the password.
 *
 * On success the [state] carries a non-null [ForgotPasswordUiState.successMessage].
 */
class ForgotPasswordViewModel @Inject constructor(
    private val repository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Keeps only digits and at most 11 of them, and a missing key gives an empty string; for
     * example "138-0000-0000x" becomes "13800000000".
     */
    private val _state = MutableStateFlow(
        ForgotPasswordUiState(
            mobile = savedStateHandle.get<String>("mobile").orEmpty()
                .filter(Char::isDigit).take(11),
        ),
    )
    val state: StateFlow<ForgotPasswordUiState> = _state.asStateFlow()

    fun onMobileChange(value: String) {
        // Editing the number clears both messages, so a result for the old number never stays on
        // screen.
        _state.update {
            it.copy(
                mobile = value.filter(Char::isDigit).take(11),
                successMessage = null,
                errorMessage = null,
            )
        }
    }

    fun sendSmsCode() {
        val mobile = _state.value.mobile
        // While the countdown is above zero or a send is still running, further taps return
        // without setting an error.
        if (_state.value.smsCooldown > 0) return
        if (sendJob?.isActive == true) return
        // Accepts exactly 11 digits whose first is 1 and whose second is 3–9, so "12345678901"
        // fails on its second digit.
        if (!Regex("^1[3-9]\\d{9}$").matches(mobile)) {
            _state.update { it.copy(errorMessage = "请输入正确的手机号") }
            return
        }
        sendJob = viewModelScope.launch {
            when (val result = repository.sendSmsCode(mobile, "forgot_password")) {
                is ApiResult.Success -> startCooldown()
                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message) }
                is ApiResult.Exception -> _state.update {
                    // An exception without a message falls back to fixed text.
                    it.copy(errorMessage = result.e.message ?: "网络错误")
                }
            }
        }
    }

    fun resetPassword(smsCode: String, newPassword: String, confirmPassword: String) {
        val mobile = _state.value.mobile

        // Checks run in order and stop at the first failure, so only one error shows; password
        // length counts chars, so "abc12" (5) fails.
        if (!Regex("^1[3-9]\\d{9}$").matches(mobile)) {
            _state.update { it.copy(errorMessage = "请输入正确的手机号") }
            return
        }
        if (smsCode.isBlank()) {
            _state.update { it.copy(errorMessage = "请输入验证码") }
            return
        }
        if (newPassword.length !in 6..20) {
            _state.update { it.copy(errorMessage = "密码须为 6-20 位") }
            return
        }
        if (newPassword != confirmPassword) {
            _state.update { it.copy(errorMessage = "两次密码不一致") }
            return
        }

        // isLoading is set before the launch, and every result branch sets it back to false.
        _state.update {
            it.copy(isLoading = true, errorMessage = null, successMessage = null)
        }

        viewModelScope.launch {
            when (val result = repository.resetPassword(mobile, smsCode, newPassword, confirmPassword)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isLoading = false, successMessage = "密码重置成功")
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isLoading = false, errorMessage = result.message)
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = result.e.message ?: "网络错误",
                    )
                }
            }
        }
    }

    private fun startCooldown() {
        // Cancelling any earlier countdown keeps two loops from decrementing the same field.
        cooldownJob?.cancel()
        _state.update { it.copy(smsCooldown = 60, errorMessage = null) }
        cooldownJob = viewModelScope.launch {
            // Sixty one-second steps take 60 down to 0, and coerceAtLeast keeps the value from
            // going negative.
            repeat(60) {
                delay(1_000)
                _state.update { it.copy(smsCooldown = (it.smsCooldown - 1).coerceAtLeast(0)) }
            }
        }
    }

    private var cooldownJob: Job? = null

    private var sendJob: Job? = null
}
