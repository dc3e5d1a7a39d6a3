/*
 * Backs the settings screen by keeping one SettingsUiState in a StateFlow, which every action
 * replaces with a modified copy. On creation it reads the role and the personalization flag, then
 * launches separate coroutines that load account info, the WeChat binding status and the cache
 * size, and it collects WeChat auth results meant for the settings bind. Binding, unbinding and
 * the status refresh share a mutation counter, so a slow status query cannot overwrite a newer
 * bind or unbind result. Messages stay in state until consumeMessage clears them, and logout
 * clears the session before flagging loggedOut and calling back.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthEvent
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthIntent
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthRequestResult
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore
import com.solnevan.talent.domain.common.appversion.model.AppVersionPolicy
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import com.solnevan.talent.domain.settings.repository.SettingsLocalStore
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val repo: MineRepository,
    private val recruiterRepo: RecruiterMineRepository,
    private val settingsRepository: SettingsRepository,
    private val appVersionPromptStore: AppVersionPromptStore,
    private val localStore: SettingsLocalStore,
    private val tokenManager: TokenManager,
    private val sessionCleaner: SessionCleaner,
    private val wechatAuthManager: WechatAuthManager,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _state = MutableStateFlow(SettingsUiState())
    val state = _state.asStateFlow()
    /**
     * Bumped each time a bind or unbind starts. refreshWechatStatus snapshots it and drops its own
     * result if the value has changed by the time the response arrives.
     */
    private var wechatMutationVersion = 0

    init {
        // Must be set before load() runs, because load() picks the recruiter or seeker branch from
        // this flag.
        val isSeeker = !tokenManager.isRecruiter()
        _state.update { it.copy(isSeeker = isSeeker, personalizedRecommendationEnabled = localStore.isPersonalizedRecommendationEnabled()) }
        load()
        refreshWechatStatus()
        refreshCacheSize()
        viewModelScope.launch {
            // Each new resultVersion emission asks the manager for a pending SettingsBind result.
            // A null result means nothing is pending for this screen, so nothing happens.
            wechatAuthManager.resultVersion.collect {
                wechatAuthManager.consumeResult(WechatAuthIntent.SettingsBind)?.let(::handleWechatAuthEvent)
            }
        }
    }

    /**
     * isLoading goes true right away and every branch below sets it back to false, including
     * non-success results.
     */
    fun load() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            if (!_state.value.isSeeker) {
                // 招聘端：从招聘者 API 获取脱敏手机号和认证状态
                when (val r = recruiterRepo.getRecruiterUser()) {
                    is ApiResult.Success -> {
                        // Masks the middle of the number, for example "13812345678" becomes
                        // "138****5678". A value shorter than 7 characters is shown unmasked, and
                        // a null mobile becomes an empty string.
                        val masked = (r.data.mobile ?: "").let { m ->
                            if (m.length >= 7) "${m.take(3)}****${m.takeLast(4)}" else m
                        }
                        val companyName = r.data.companyName ?: ""
                        val companyId = r.data.companyId ?: 0
                        // Only the exact value 1 counts as verified, so null or any other number
                        // reads as not verified.
                        val isAuthed = r.data.isRealVerified == 1
                        val wechatId = r.data.wechatId ?: ""
                        _state.update { it.copy(maskedMobile = masked, companyName = companyName, companyId = companyId, isRealVerified = isAuthed, wechatId = wechatId, isLoading = false) }
                    }
                    else -> _state.update { it.copy(isLoading = false) }
                }
            } else {
                // 求职端：从个人资料获取
                val r = repo.getUserProfile()
                // If the result is not a success, mobile becomes empty and isRealVerified false,
                // which overwrites any values shown earlier.
                val mobile = (r as? ApiResult.Success)?.data?.mobile ?: ""
                val masked = if (mobile.length >= 7) "${mobile.take(3)}****${mobile.takeLast(4)}" else mobile
                val isAuth = (r as? ApiResult.Success)?.data?.isRealNameAuthenticated == 1
                _state.update { it.copy(maskedMobile = masked, isRealVerified = isAuth, isLoading = false) }
            }
        }
    }

    fun checkVersion() {
        viewModelScope.launch {
            // Failures thrown by the repository are caught here and turned into a message instead
            // of crashing the coroutine.
            runCatching { settingsRepository.checkVersion(AppConfig.APP_VERSION_NAME) }
                .onSuccess { info ->
                    val prompt = AppVersionPolicy.prompt(info, "")
                    _state.update {
                        // A null prompt means there is no update to offer, so only the "already
                        // latest" message is shown and any old prompt is cleared.
                        if (prompt == null) {
                            it.copy(message = "已经是最新版本了", versionPrompt = null)
                        } else {
                            it.copy(versionPrompt = prompt)
                        }
                    }
                }
                .onFailure { e -> _state.update { it.copy(message = e.message ?: "版本检查失败") } }
        }
    }

    fun dismissOptionalVersionPrompt() {
        val prompt = _state.value.versionPrompt ?: return
        // Only optional prompts are recorded as dismissed for their latestVersion. A forced prompt
        // is still removed from state but not recorded.
        if (!prompt.forceUpdate) appVersionPromptStore.markDismissed(prompt.latestVersion)
        _state.update { it.copy(versionPrompt = null) }
    }

    fun startWechatBinding() {
        // Ignored while a bind or unbind is in flight, which prevents overlapping WeChat
        // operations.
        if (_state.value.isWechatActionLoading) return
        when (wechatAuthManager.requestAuthCode(WechatAuthIntent.SettingsBind)) {
            WechatAuthRequestResult.Started -> {
                // The counter and loading flag change only when the auth request really started.
                // The other outcomes only set a message and leave loading false.
                wechatMutationVersion++
                _state.update { it.copy(isWechatActionLoading = true, message = null) }
            }
            WechatAuthRequestResult.NotInstalled ->
                _state.update { it.copy(message = "您的手机未安装微信或版本过低") }
            WechatAuthRequestResult.Busy ->
                _state.update { it.copy(message = "微信授权正在进行中，请稍候") }
            WechatAuthRequestResult.Failed ->
                _state.update { it.copy(message = "微信授权发起失败，请重试") }
        }
    }

    fun unbindWechat() {
        if (_state.value.isWechatActionLoading) return
        // Bumped before the network call so that a status refresh still in flight will discard its
        // result.
        wechatMutationVersion++
        _state.update { it.copy(isWechatActionLoading = true, message = null) }
        viewModelScope.launch {
            runCatching { settingsRepository.unbindWechat() }
                .onSuccess { status ->
                    _state.update {
                        it.copy(
                            isWechatBound = status.isBound,
                            wechatNickname = status.nickname,
                            isWechatActionLoading = false,
                            message = "微信解绑成功",
                        )
                    }
                }
                .onFailure { e ->
                    _state.update {
                        it.copy(
                            isWechatActionLoading = false,
                            message = e.message ?: "微信解绑失败",
                        )
                    }
                }
        }
    }

    private fun refreshWechatStatus() {
        // 期间若发生绑定/解绑操作，则丢弃这次查询的结果
        val requestMutationVersion = wechatMutationVersion
        viewModelScope.launch {
            runCatching { settingsRepository.getWechatBindingStatus() }
                .onSuccess { status ->
                    if (requestMutationVersion == wechatMutationVersion) {
                        _state.update {
                            it.copy(isWechatBound = status.isBound, wechatNickname = status.nickname)
                        }
                    }
                }
                .onFailure { e ->
                    if (requestMutationVersion == wechatMutationVersion) {
                        _state.update { it.copy(message = e.message ?: "微信绑定状态获取失败") }
                    }
                }
        }
    }

    private fun handleWechatAuthEvent(event: WechatAuthEvent) {
        // Cancelled and Failed only end the loading state with a message. Only Authorized goes on
        // to call the server.
        when (event) {
            is WechatAuthEvent.Authorized -> {
                // Bumped again because the server-side bind is a new mutation that a pending
                // status query must not overwrite.
                wechatMutationVersion++
                _state.update { it.copy(isWechatActionLoading = true, message = null) }
                viewModelScope.launch {
                    runCatching { settingsRepository.bindWechat(event.code) }
                        .onSuccess { status ->
                            _state.update {
                                it.copy(
                                    isWechatBound = status.isBound,
                                    wechatNickname = status.nickname,
                                    isWechatActionLoading = false,
                                    message = "微信绑定成功",
                                )
                            }
                        }
                        .onFailure { e ->
                            _state.update {
                                it.copy(
                                    isWechatActionLoading = false,
                                    message = e.message ?: "微信绑定失败",
                                )
                            }
                        }
                }
            }

            is WechatAuthEvent.Cancelled -> _state.update { it.copy(isWechatActionLoading = false, message = "已取消微信授权") }
            is WechatAuthEvent.Failed -> _state.update { it.copy(isWechatActionLoading = false, message = "微信授权失败，请重试") }
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            // Runs on IO because it deletes files. It clears Coil's memory and disk caches, then
            // the contents of the internal and external cache directories, keeping the directories
            // themselves.
            withContext(Dispatchers.IO) {
                Coil.imageLoader(context).memoryCache?.clear()
                Coil.imageLoader(context).diskCache?.clear()
                context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
            }
            // Sets the size to "0KB" directly instead of measuring the directories again.
            _state.update { it.copy(cacheSize = "0KB", message = "清除成功!") }
        }
    }

    fun consumeMessage() = _state.update { it.copy(message = null) }

    fun setPersonalizedRecommendationEnabled(enabled: Boolean) {
        // The value is saved to local storage first, then the state is updated to match.
        localStore.setPersonalizedRecommendationEnabled(enabled)
        _state.update { it.copy(personalizedRecommendationEnabled = enabled) }
    }

    private fun refreshCacheSize() {
        viewModelScope.launch {
            val size = withContext(Dispatchers.IO) {
                // externalCacheDir may be null, and directorySize counts null as 0.
                directorySize(context.cacheDir) + directorySize(context.externalCacheDir)
            }
            _state.update { it.copy(cacheSize = formatBytes(size)) }
        }
    }

    private fun directorySize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        // Walks directories recursively. A listFiles() result of null, for an unreadable
        // directory, counts as 0.
        return file.listFiles()?.sumOf(::directorySize) ?: 0L
    }

    /**
     * For example, 512 gives "512B", 1536 gives "1.5KB", and 3145728 gives "3.0MB".
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        bytes < 1024 * 1024 -> "%.1fKB".format(bytes / 1024.0)
        else -> "%.1fMB".format(bytes / 1024.0 / 1024.0)
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            // The logout result is not inspected. The local session is cleared once this call
            // returns.
            repo.logout()
            sessionCleaner.clearSession()
            _state.update { it.copy(loggedOut = true) }
            // Runs only after loggedOut is set. Because it is inside viewModelScope, it is skipped
            // if the ViewModel is cleared first.
            onDone()
        }
    }
}
