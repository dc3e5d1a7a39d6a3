/*
 * Drives a change-password screen that is verified by an SMS code. Creating the view model loads
 * the account's mobile number through the endpoint that fits the current role, and stores it
 * masked. sendSmsCode only runs once a masked number is known, and a successful send starts a
 * 60-second countdown that blocks resends. changePassword checks its input locally before calling
 * the repository. Every result reaches the UI as a copy of the single state object exposed through
 * state.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.security.RsaFieldCrypto
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChangePasswordViewModel @Inject constructor(
    private val repo: SettingsRepository,
    private val mineRepository: MineRepository,
    private val recruiterMineRepository: RecruiterMineRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(ChangePasswordUiState())
    val state: StateFlow<ChangePasswordUiState> = _state.asStateFlow()

    /**
     * Kept so that startCooldown can cancel a countdown that is still running before it starts a
     * new one.
     */
    private var cooldownJob: Job? = null
    /**
     * Checked by sendSmsCode so that a second tap cannot start another send while one is still
     * pending.
     */
    private var smsJob: Job? = null

    init {
        loadAccountMobile()
    }

    private fun loadAccountMobile() {
        viewModelScope.launch {
            _state.update { it.copy(profileLoading = true, errorMessage = null) }
            // The role decides which profile call is made. The recruiter path passes mobileRaw
            // first and mobile second, so mobile is used only when mobileRaw gives no usable
            // number.
            val masked = if (!tokenManager.isRecruiter()) {
                when (val result = mineRepository.getUserProfile()) {
                    is ApiResult.Success -> resolveMaskedMobile(result.data.mobile)
                    is ApiResult.Error -> {
                        _state.update { it.copy(profileLoading = false, errorMessage = result.message) }
                        // Returning here skips the final update, so the error message set just
                        // above is the one that stays visible.
                        return@launch
                    }
                    is ApiResult.Exception -> {
                        _state.update {
                            it.copy(
                                profileLoading = false,
                                errorMessage = result.e.message ?: "获取账号信息失败"
                            )
                        }
                        return@launch
                    }
                }
            } else {
                when (val result = recruiterMineRepository.getRecruiterUser()) {
                    is ApiResult.Success -> resolveMaskedMobile(result.data.mobileRaw, result.data.mobile)
                    is ApiResult.Error -> {
                        _state.update { it.copy(profileLoading = false, errorMessage = result.message) }
                        return@launch
                    }
                    is ApiResult.Exception -> {
                        _state.update {
                            it.copy(
                                profileLoading = false,
                                errorMessage = result.e.message ?: "获取账号信息失败"
                            )
                        }
                        return@launch
                    }
                }
            }
            // A successful call that yields no usable number still ends loading but shows an
            // error. Because maskedMobile stays blank, sendSmsCode will also refuse to send.
            _state.update {
                it.copy(
                    maskedMobile = masked,
                    profileLoading = false,
                    errorMessage = if (masked.isBlank()) "未获取到绑定手机号" else null
                )
            }
        }
    }

    fun sendSmsCode() {
        // Blocks a resend while the countdown runs, a send is pending or a password change is in
        // flight.
        if (_state.value.smsCooldown > 0 || smsJob?.isActive == true || _state.value.isLoading) return
        if (_state.value.maskedMobile.isBlank()) {
            _state.update { it.copy(errorMessage = "未获取到绑定手机号") }
            return
        }
        smsJob = viewModelScope.launch {
            // Only a thrown exception counts as a failure, and the value the repository returns is
            // ignored.
            runCatching { repo.sendCurrentUserPasswordSmsCode() }
                .onSuccess {
                    // The countdown starts only after the code has been sent, so a failed send
                    // leaves resend available at once.
                    startCooldown()
                }
                .onFailure { e ->
                    _state.update { it.copy(errorMessage = e.message ?: "验证码发送失败") }
                }
        }
    }

    fun changePassword(smsCode: String, newPassword: String, confirmPassword: String) {
        // Length is counted in characters, so a 5-character password, or a confirmation that does
        // not match, is rejected before the SMS code is checked.
        if (newPassword.length !in 6..20 || newPassword != confirmPassword) {
            _state.update { it.copy(errorMessage = "密码须为 6-20 位且两次输入一致") }
            return
        }
        if (smsCode.isBlank()) {
            _state.update { it.copy(errorMessage = "请输入验证码") }
            return
        }

        // isLoading is set before the coroutine starts, so sendSmsCode is blocked for the whole
        // request.
        _state.update { it.copy(isLoading = true, successMessage = null, errorMessage = null) }
        viewModelScope.launch {
            runCatching { repo.changePassword(smsCode, newPassword, confirmPassword) }
                .onSuccess {
                    _state.update { it.copy(isLoading = false, successMessage = "密码修改成功") }
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, errorMessage = e.message ?: "操作失败") }
                }
        }
    }

    fun clearMessages() {
        _state.update { it.copy(successMessage = null, errorMessage = null) }
    }

    private fun startCooldown() {
        cooldownJob?.cancel()
        // The value is set to 60 right away so the guard in sendSmsCode applies with no delay.
        _state.update { it.copy(smsCooldown = 60, errorMessage = null) }
        cooldownJob = viewModelScope.launch {
            repeat(60) {
                delay(1_000)
                // Each tick counts down by one, from 60 to 59 after the first second and to 0
                // after 60 ticks. maxOf keeps the value from dropping below zero.
                _state.update { s -> s.copy(smsCooldown = maxOf(0, s.smsCooldown - 1)) }
            }
        }
    }

    companion object {
        /**
         * Matches exactly 11 digits, where the first digit is 1 and the second is 3 to 9.
         */
        private val MOBILE_REGEX = Regex("^1[3-9]\\d{9}$")
        /**
         * Matches three digits, then four asterisks, then four digits.
         */
        private val MASKED_MOBILE_REGEX = Regex("^1[3-9]\\d\\*{4}\\d{4}$")

        // Returns the first non-blank candidate that decrypts to a full (then masked) or already masked mobile number.
        fun resolveMaskedMobile(vararg candidates: String?): String {
            for (candidate in candidates) {
                val trimmed = candidate?.trim().orEmpty()
                if (trimmed.isBlank()) continue
                val decrypted = RsaFieldCrypto.decryptFromResponse(trimmed)
                // Non-digit characters are removed first. For example, "138 0013 8000" becomes
                // "13800138000", which matches and is returned as "138****8000".
                val digits = decrypted.filter { ch -> ch.isDigit() }
                when {
                    MOBILE_REGEX.matches(digits) -> return maskMobile(digits)
                    MOBILE_REGEX.matches(decrypted) -> return maskMobile(decrypted)
                    MASKED_MOBILE_REGEX.matches(decrypted) -> return decrypted
                }
            }
            // An empty result means no candidate qualified, and loadAccountMobile treats that as
            // having no bound number.
            return ""
        }

        fun maskMobile(mobile: String): String {
            // A string shorter than 7 characters is returned unchanged. Otherwise "13800138000"
            // keeps its first 3 and last 4 characters and becomes "138****8000".
            return if (mobile.length >= 7) {
                mobile.take(3) + "****" + mobile.takeLast(4)
            } else {
                mobile
            }
        }
    }
}
