/*
 * Runs a phone-number change: it requests an SMS code, counts down a 60-second resend cooldown,
 * then submits the new number with the code. Every result is written into one StateFlow of
 * ChangeMobileUiState, which the UI observes. Messages stay set until clearMessages runs. The
 * countdown begins only after the SMS request succeeds.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChangeMobileViewModel @Inject constructor(
    private val repo: SettingsRepository,
) : ViewModel() {
    /**
     * All writes go through update, which applies the change atomically, so overlapping coroutines
     * do not overwrite each other's copies.
     */
    private val _state = MutableStateFlow(ChangeMobileUiState())
    val state: StateFlow<ChangeMobileUiState> = _state.asStateFlow()
    /**
     * Holds the last SMS request; it is never reset, so isActive tells whether that request is
     * still running.
     */
    private var smsJob: Job? = null

    fun sendSmsCode(mobile: String) {
        // Blocks a repeat request while one is pending or the countdown is above zero.
        if (_state.value.smsCooldown > 0 || smsJob?.isActive == true) return
        // A number that is not exactly 11 characters is ignored without setting an error message.
        if (mobile.length != 11) return

        // On failure, errorMessage takes the exception message, or a fixed text if that is null;
        // the cooldown stays at 0 so a retry is allowed at once.
        smsJob = viewModelScope.launch {
            // The countdown starts only after the request succeeds.
            runCatching { repo.getSmsCode(mobile, "bind_mobile") }
                .onSuccess { startCooldown() }
                .onFailure { throwable ->
                    _state.update { s -> s.copy(errorMessage = throwable.message ?: "操作失败") }
                }
        }
    }

    private fun startCooldown() {
        // Setting 60 before the first tick makes the sendSmsCode guard block resends immediately.
        _state.update { it.copy(smsCooldown = 60) }
        viewModelScope.launch {
            // Sixty one-second ticks bring 60 down to 0, so after 3 ticks the UI shows 57; maxOf
            // stops the value from going below 0.
            repeat(60) {
                delay(1000)
                _state.update { s -> s.copy(smsCooldown = maxOf(0, s.smsCooldown - 1)) }
            }
        }
    }

    fun updatePhone(newMobile: String, smsCode: String) {
        // Codes such as "12345" or "12a456" fail here, set errorMessage and make no repository
        // call; newMobile is not checked.
        if (!isValidSmsCode(smsCode)) {
            _state.update { it.copy(errorMessage = "请输入6位验证码") }
            return
        }
        // Clears any earlier error so that it does not stay visible while the request runs.
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching { repo.updatePhone(newMobile, smsCode) }
                .onSuccess {
                    _state.update { s ->
                        s.copy(
                            isLoading = false,
                            successMessage = "手机号已更新",
                        )
                    }
                }.onFailure { throwable ->
                    _state.update { s ->
                        s.copy(
                            isLoading = false,
                            errorMessage = throwable.message ?: "操作失败",
                        )
                    }
                }
        }
    }

    /**
     * Only the two messages are reset; isLoading and smsCooldown are left as they are.
     */
    fun clearMessages() {
        _state.update { it.copy(successMessage = null, errorMessage = null) }
    }

    companion object {
        const val SMS_CODE_LENGTH = 6

        fun isValidSmsCode(value: String): Boolean {
            // Only ASCII '0' to '9' count, so "123456" passes and full-width digits fail.
            return value.length == SMS_CODE_LENGTH && value.all { it in '0'..'9' }
        }
    }
}
