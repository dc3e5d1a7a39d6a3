/*
 * Drives the login screen through four sign-in routes: password, SMS code, carrier one-click and
 * WeChat. Each successful server response goes to handleSuccess, which saves tokens, reports
 * location, resolves the identity gate and only then switches the session role. The screen reads
 * results from uiState and the SMS resend countdown from codeCooldown. The password-form
 * preference lives in SavedStateHandle, so it survives process recreation. WeChat results arrive
 * separately: init collects the manager's result version and consumes any Login-intent event, so
 * startWechatLogin only launches the request.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.location.LocationReporter
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.LoginResult
import com.solnevan.talent.domain.account.auth.model.WechatLoginOutcome
import com.solnevan.talent.domain.account.auth.oneclick.OneClickLoginManager
import com.solnevan.talent.domain.account.auth.oneclick.OneClickTokenResult
import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthEvent
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthIntent
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthRequestResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val tokenManager: TokenManager,
    private val identityGateResolver: IdentityGateResolver,
    private val appSession: AppSession,
    private val oneClickLoginManager: OneClickLoginManager,
    private val wechatAuthManager: WechatAuthManager,
    private val locationReporter: LocationReporter,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Every route writes here. Loading is set only while a server call is in flight, and one-click
     * and WeChat refuse to start while it is set.
     */
    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * Seconds left before another code may be requested. Zero means no countdown is running.
     */
    private val _codeCooldown = MutableStateFlow(0)
    val codeCooldown: StateFlow<Int> = _codeCooldown.asStateFlow()
    /**
     * Reads PREFER_PASSWORD_MODE_KEY and defaults to false. It is set by preferPasswordMode and by
     * the one-click SwitchToPassword result, and cleared by consumePreferPasswordMode.
     */
    val preferPasswordMode: StateFlow<Boolean> = savedStateHandle.getStateFlow(
        PREFER_PASSWORD_MODE_KEY,
        false,
    )

    /**
     * Kept so startCooldown can cancel a running countdown before starting a new one.
     */
    private var cooldownJob: Job? = null
    /**
     * Kept so sendSmsCode can drop a request while the previous send is still running.
     */
    private var smsJob: Job? = null
    /**
     * An in-memory flag, so it resets when the view model is recreated, unlike the saved-state
     * preference.
     */
    private var autoOneClickStarted = false

    init {
        viewModelScope.launch {
            // Each new version triggers consumeResult for the Login intent. A null result means
            // nothing is pending for this intent, and ?.let then skips the handler.
            wechatAuthManager.resultVersion.collect {
                wechatAuthManager.consumeResult(WechatAuthIntent.Login)?.let(::handleWechatAuthEvent)
            }
        }
    }

    /**
     * Re-read from the manager on every access rather than cached.
     */
    val canAutoStartOneClick: Boolean
        get() = oneClickLoginManager.isConfigured

    /** Asks the login page for the password form, as after a password reset. */
    fun preferPasswordMode() {
        savedStateHandle[PREFER_PASSWORD_MODE_KEY] = true
    }

    /**
     * Meant to be called once the page has applied the preference. It writes only when the flag is
     * true, so an unset key stays unset.
     */
    fun consumePreferPasswordMode() {
        if (savedStateHandle.get<Boolean>(PREFER_PASSWORD_MODE_KEY) == true) {
            savedStateHandle[PREFER_PASSWORD_MODE_KEY] = false
        }
    }

    /**
     * The flag is set before the attempt, so repeated calls do nothing even if the first attempt
     * ends in cancel or fallback.
     */
    fun autoStartOneClick(context: Context) {
        if (autoOneClickStarted || !oneClickLoginManager.isConfigured) return
        autoOneClickStarted = true
        loginWithOneClick(context)
    }

    /** 账号 + 密码登录 */
    fun loginWithPassword(mobile: String, password: String) {
        // Checked locally before any network call. A 10-character mobile, or a password of 5 or 21
        // characters, is rejected, because only lengths 6 through 20 pass.
        if (mobile.length < 11 || password.length !in 6..20) {
            _uiState.value = LoginUiState.Error("请输入正确的手机号和密码")
            return
        }
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading
            // An Exception without a message falls back to a generic network-error text.
            when (val result = repository.loginWithPassword(mobile, password)) {
                is ApiResult.Success -> handleSuccess(result.data)
                is ApiResult.Error -> { _uiState.value = LoginUiState.Error(result.message) }
                is ApiResult.Exception -> { _uiState.value = LoginUiState.Error(result.e.message ?: "网络错误") }
            }
        }
    }

    /** 手机号 + 验证码登录 */
    fun loginWithSms(mobile: String, code: String, wechatRedisKey: String = "") {
        // The code needs at least 4 characters. wechatRedisKey is passed to the repository
        // unchanged and is empty for a plain SMS login.
        if (mobile.length < 11 || code.length < 4) {
            _uiState.value = LoginUiState.Error("请输入正确的手机号和验证码")
            return
        }
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading
            when (val result = repository.loginWithSms(mobile, code, wechatRedisKey)) {
                is ApiResult.Success -> handleSuccess(result.data)
                is ApiResult.Error -> { _uiState.value = LoginUiState.Error(result.message) }
                is ApiResult.Exception -> { _uiState.value = LoginUiState.Error(result.e.message ?: "网络错误") }
            }
        }
    }

    /** 运营商一键登录：手机号授权页由SDK承接，授权后换取登录Token。 */
    fun loginWithOneClick(context: Context) {
        // Loading is not set while the SDK authorization page is open, so this check does not
        // block a second call during that time.
        if (_uiState.value is LoginUiState.Loading) return
        viewModelScope.launch {
            // Suspends until the SDK reports an outcome. Each outcome below decides whether any
            // server call happens.
            when (val result = oneClickLoginManager.acquireLoginToken(context)) {
                is OneClickTokenResult.Token -> {
                    // Loading starts only once a carrier token exists, just before the exchange
                    // with the server.
                    _uiState.value = LoginUiState.Loading
                    when (val loginResult = repository.loginWithOneClick(result.token)) {
                        is ApiResult.Success -> {
                            // The SDK page is closed in each of the three branches before the
                            // state changes, so it never stays over the result.
                            oneClickLoginManager.closeAuthPage()
                            handleSuccess(loginResult.data)
                        }
                        is ApiResult.Error -> {
                            oneClickLoginManager.closeAuthPage()
                            _uiState.value = LoginUiState.Error(loginResult.message)
                        }
                        is ApiResult.Exception -> {
                            oneClickLoginManager.closeAuthPage()
                            _uiState.value = LoginUiState.Error(loginResult.e.message ?: "网络错误")
                        }
                    }
                }
                is OneClickTokenResult.SwitchToSms,
                is OneClickTokenResult.Unavailable,
                is OneClickTokenResult.Cancelled,
                -> Unit
                is OneClickTokenResult.SwitchToPassword -> {
                    // Sets the preference and returns to Idle so the page can show the password
                    // form. SwitchToSms, Unavailable and Cancelled leave the state untouched.
                    savedStateHandle[PREFER_PASSWORD_MODE_KEY] = true
                    _uiState.value = LoginUiState.Idle
                }
                is OneClickTokenResult.WechatLogin -> startWechatLogin()
            }
        }
    }

    fun startWechatLogin() {
        if (_uiState.value is LoginUiState.Loading) return
        // Only starts the request. The authorization code comes back through the collector in
        // init, so Started leaves uiState as it is.
        when (wechatAuthManager.requestAuthCode(WechatAuthIntent.Login)) {
            WechatAuthRequestResult.Started -> Unit
            WechatAuthRequestResult.NotInstalled -> {
                _uiState.value = LoginUiState.Error("您的手机未安装微信或版本过低")
            }
            WechatAuthRequestResult.Busy -> {
                _uiState.value = LoginUiState.Error("微信授权正在进行中，请稍候")
            }
            WechatAuthRequestResult.Failed -> {
                _uiState.value = LoginUiState.Error("微信授权发起失败，请重试")
            }
        }
    }

    fun sendSmsCode(mobile: String, smsScene: String = "login") {
        if (mobile.length < 11) { _uiState.value = LoginUiState.Error("请输入正确的手机号"); return }
        // While a send is active the call is ignored. The cooldown is not checked here, only the
        // running job.
        if (smsJob?.isActive == true) return
        smsJob = viewModelScope.launch {
            when (val result = repository.sendSmsCode(mobile, smsScene)) {
                is ApiResult.Success -> startCooldown()
                is ApiResult.Error -> { _uiState.value = LoginUiState.Error(result.message) }
                is ApiResult.Exception -> { _uiState.value = LoginUiState.Error(result.e.message ?: "网络错误") }
            }
        }
    }

    /** 微信授权码登录，需绑定手机号时返回 wechatRedisKey */
    private fun loginWithWechatCode(wechatCode: String) {
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading
            // BindMobileRequired is not an error: it carries the key needed to finish binding
            // through an SMS login.
            when (val outcome = repository.loginWithWechat(wechatCode)) {
                is WechatLoginOutcome.LoggedIn -> handleSuccess(outcome.result)
                is WechatLoginOutcome.BindMobileRequired -> {
                    // 跳转绑定手机号
                    _uiState.value = LoginUiState.NeedBindMobile(wechatRedisKey = outcome.wechatRedisKey)
                }
                is WechatLoginOutcome.Failed -> {
                    _uiState.value = LoginUiState.Error(outcome.message)
                }
            }
        }
    }

    private fun handleWechatAuthEvent(event: WechatAuthEvent) {
        when (event) {
            is WechatAuthEvent.Authorized -> loginWithWechatCode(event.code)
            is WechatAuthEvent.Cancelled -> Unit
            is WechatAuthEvent.Failed -> {
                // A cancelled authorization stays silent, while a failure shows this message.
                _uiState.value = LoginUiState.Error("微信授权失败，请重试或切换其他登录方式")
            }
        }
    }

    private fun startCooldown() {
        // Without cancelling first, two loops would each decrement the same counter, halving the
        // wait.
        cooldownJob?.cancel()
        cooldownJob = viewModelScope.launch {
            _codeCooldown.value = 60
            // It counts from 60 to 0 in one-second steps, about one minute in total, and ends at
            // zero.
            while (_codeCooldown.value > 0) {
                delay(1000)
                _codeCooldown.value--
            }
        }
    }

    private suspend fun handleSuccess(data: LoginResult) {
        // A blank token is rejected before anything is saved, so no partial login is stored.
        if (data.token.isBlank()) {
            _uiState.value = LoginUiState.Error("登录响应缺少凭据，请稍后重试")
            return
        }

        // 1. 保存 Token 后上报定位。
        tokenManager.saveTokens(
            accessToken = data.token,
            refreshToken = data.refreshToken,
            userType = data.userType,
            userId = data.userId,
            roleId = data.roleId,
            roleType = data.roleType,
            entityId = data.entityId,
        )
        // Runs after saveTokens and before the gate call, so it happens even when the gate later
        // fails.
        locationReporter.reportIfPermitted()

        // 2. 消费身份门禁；失败时不写入 AppSession。
        when (val gate = identityGateResolver.resolveAfterLogin(data)) {
            is ApiResult.Error -> _uiState.value = LoginUiState.Error(gate.message)
            is ApiResult.Exception -> _uiState.value = LoginUiState.Error(gate.e.message ?: "登录初始化失败")
            is ApiResult.Success -> when (val target = gate.data) {
                is IdentityGateTarget.IdentitySelection -> _uiState.value = LoginUiState.NeedIdentity
                else -> {
                    // Reached for every target except IdentitySelection. If the gate fails, the
                    // saved tokens stay stored but the session role is not changed.
                    appSession.switchRole(target.role)
                    _uiState.value = LoginUiState.Success(target)
                }
            }
        }
    }

    /**
     * Returns to Idle, for example after the page has shown an error or handled a one-shot state.
     */
    fun resetState() { _uiState.value = LoginUiState.Idle }

    override fun onCleared() {
        // Closes the SDK page if the view model is cleared while it is still showing.
        oneClickLoginManager.closeAuthPage()
        super.onCleared()
    }

    companion object {
        /**
         * The same key backs the preferPasswordMode flow and every write to the preference.
         */
        const val PREFER_PASSWORD_MODE_KEY = "prefer_password_mode"
    }
}
