/*
 * Drives the splash screen by running three jobs at once and publishing their results into one
 * SplashUiState flow: resolving the post-splash target from the stored token and identity gate,
 * loading an optional splash ad, and checking for an app update. The ad result is published first,
 * then the version prompt, and only after both is the route exposed. A forced update stops the
 * flow before routeReady is set. A failed route resolution sets routeError and lets start run
 * again.
 */
package com.solnevan.talent.domain.common.splash.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.storage.SessionEndReason
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore
import com.solnevan.talent.domain.common.appversion.model.AppUpdatePrompt
import com.solnevan.talent.domain.common.appversion.model.AppVersionPolicy
import com.solnevan.talent.domain.common.splash.repository.SplashRepository
import com.solnevan.talent.domain.settings.model.VersionInfo
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplashViewModel @Inject constructor(
    private val identityGateResolver: IdentityGateResolver,
    private val tokenManager: TokenManager,
    private val sessionCleaner: SessionCleaner,
    private val splashRepository: SplashRepository,
    private val settingsRepository: SettingsRepository,
    private val appVersionPromptStore: AppVersionPromptStore
) : ViewModel() {
    /**
     * Blocks duplicate runs of start; it is reset only when route resolution fails, which makes a
     * retry possible.
     */
    private var started = false
    private val _uiState = MutableStateFlow(SplashUiState())
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    fun start() {
        if (started) return
        started = true
        // Clears any error left by a previous failed attempt before the retry begins.
        _uiState.update { it.copy(routeError = null) }

        viewModelScope.launch {
            val startTargetDeferred = async { resolveStartTarget() }
            val adDeferred = async { splashRepository.loadSplashAdIfNeeded() }
            val versionPromptDeferred = async { resolveVersionPrompt() }
            // Awaiting the ad first means adLoaded can become true while the route and version
            // jobs are still running.
            val adItem = adDeferred.await()
            _uiState.update { it.copy(ad = adItem, adLoaded = true) }

            val versionPrompt = versionPromptDeferred.await()
            _uiState.update {
                it.copy(
                    versionChecked = true,
                    versionPrompt = versionPrompt
                )
            }

            // A forced update blocks navigation past the splash screen
            if (versionPrompt?.forceUpdate == true) {
                // Leaves routeReady false and started true, so later start calls do nothing; the
                // target job still finishes, and any session clearing or routeError it causes
                // still happens, but its result is discarded.
                return@launch
            }

            val target = startTargetDeferred.await()
            if (target == null) {
                // Resetting the guard lets the screen call start again after routeError is shown.
                started = false
                return@launch
            }

            _uiState.update {
                it.copy(
                    target = target,
                    routeReady = true
                )
            }
        }
    }

    fun dismissOptionalVersionPrompt() {
        val prompt = _uiState.value.versionPrompt ?: return
        // A forced prompt cannot be dismissed; only optional prompts are recorded in the store,
        // which resolveVersionPrompt reads back.
        if (prompt.forceUpdate) return
        appVersionPromptStore.markDismissed(prompt.latestVersion)
        _uiState.update { it.copy(versionPrompt = null) }
    }

    fun recordAdClick(placementId: Int) {
        viewModelScope.launch {
            splashRepository.recordClick(placementId)
        }
    }

    private suspend fun resolveStartTarget(): IdentityGateTarget? {
        val token = tokenManager.getAccessToken()
        // With no token, the user goes straight to the job-seeker main target without calling the
        // resolver.
        if (token.isBlank()) {
            return IdentityGateTarget.Main(UserRole.JOB_SEEKER)
        }
        return when (val result = identityGateResolver.resolveCurrent()) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                // Error code 40100 clears the session with reason KICKED and falls back to the
                // same target as having no token.
                if (result.code == 40100) {
                    sessionCleaner.clearSession(SessionEndReason.KICKED)
                    return IdentityGateTarget.Main(UserRole.JOB_SEEKER)
                }
                // A blank server message is replaced by the fixed fallback text, so routeError is
                // never blank.
                _uiState.update { it.copy(routeError = result.message.ifBlank { "登录状态初始化失败，请重试" }) }
                return null
            }
            is ApiResult.Exception -> {
                _uiState.update { it.copy(routeError = result.e.message ?: "登录状态初始化失败，请重试") }
                return null
            }
        }
    }

    private suspend fun resolveVersionPrompt(): AppUpdatePrompt? {
        // Any failure in checkVersion yields null, which means no prompt and no forced update, so
        // navigation is not blocked.
        val versionInfo: VersionInfo? = runCatching {
            settingsRepository.checkVersion(AppConfig.APP_VERSION_NAME)
        }.getOrNull()
        return versionInfo?.let {
            AppVersionPolicy.prompt(it, appVersionPromptStore.dismissedLatestVersion())
        }
    }
}
