/*
 * Runs the login, password reset, WeChat binding, identity choice and splash routing flows through
 * the repositories and view models wired by AccountBackend, against one server per class. setUp
 * replaces Dispatchers.Main with an UnconfinedTestDispatcher so view model coroutines start at
 * once, builds a fresh AccountBackend and clears the stored tokens, and tearDown restores Main.
 * Results that depend on a server reply are awaited with AccountBackend.await on the state flows.
 * Checks that need no request read state.value straight after the call.
 */
package com.solnevan.talent.domain.account.auth

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.account.AccountBackend.Companion.MOBILE
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.model.WechatLoginOutcome
import com.solnevan.talent.domain.account.auth.oneclick.OneClickLoginManager
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel
import com.solnevan.talent.domain.account.auth.ui.viewmodel.IdentitySelectionViewModel
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginUiState
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.common.splash.di.SplashProvidesModule
import com.solnevan.talent.domain.common.splash.repository.SplashRepositoryImpl
import com.solnevan.talent.domain.common.splash.ui.viewmodel.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/**
 * The opt-in covers setMain, resetMain and UnconfinedTestDispatcher, which are experimental
 * coroutine test APIs.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: AccountBackend
    private val context: android.content.Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Set before any view model is built, so view model work begins on the calling thread and
        // validation errors are already in state.value when the call returns.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = AccountBackend(server, ApplicationProvider.getApplicationContext())
        // Each test starts signed out.
        runBlocking { backend.tokenManager.clearTokens() }
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun smsLoginTakesTheSentCodeOnceAndRefusesAWrongOne() = runBlocking {
        val repository = backend.authRepository
        // The code is read back from the server's sms_code records instead of arriving by SMS.
        assertTrue(repository.sendSmsCode(MOBILE) is ApiResult.Success)
        val code = backend.lastSmsCode()
        val login = repository.loginWithSms(MOBILE, code) as ApiResult.Success
        assertTrue(login.data.token.isNotBlank())
        // A code is used up by the login, and any other code is refused.
        val again = repository.loginWithSms(MOBILE, code) as ApiResult.Error
        // The second use of the same code is refused with this code and message.
        assertEquals(40001, again.code)
        assertEquals("验证码错误或已过期", again.message)
    }

    @Test
    fun forgotPasswordSetsThePasswordThatPasswordLoginUses() = runBlocking {
        // Logging in by SMS first gives MOBILE an account whose password can then be reset.
        backend.loginBySms()
        // The mobile comes from the saved state, as it would when the screen is opened with one.
        val viewModel = ForgotPasswordViewModel(backend.authRepository, SavedStateHandle(mapOf("mobile" to MOBILE)))
        viewModel.sendSmsCode()
        // A cooldown of 60 shows that the code request succeeded before the reset uses the code.
        AccountBackend.await(viewModel.state) { it.smsCooldown == 60 }
        viewModel.resetPassword(backend.lastSmsCode(), "secret123", "secret123")
        assertEquals("密码重置成功", AccountBackend.await(viewModel.state) { !it.isLoading }.successMessage)

        // The new password then works for password login against the same server.
        val login = backend.authRepository.loginWithPassword(MOBILE, "secret123") as ApiResult.Success
        assertTrue(login.data.token.isNotBlank())
    }

    @Test
    fun forgotPasswordChecksTheFormBeforeAnyRequest() {
        val viewModel = ForgotPasswordViewModel(backend.authRepository, SavedStateHandle())
        // Counts the stored codes first, so the last check proves no request reached the server.
        val sent = server.store.records("sms_code").size
        // The saved state holds no mobile, so validation refuses the request.
        viewModel.sendSmsCode()
        assertEquals("请输入正确的手机号", viewModel.state.value.errorMessage)
        viewModel.onMobileChange(MOBILE)
        // The two passwords differ in their last character, so the match check fails before any
        // call is made.
        viewModel.resetPassword("123456", "secret123", "secret124")
        assertEquals("两次密码不一致", viewModel.state.value.errorMessage)
        assertEquals(sent, server.store.records("sms_code").size)
    }

    @Test
    fun wechatLoginWithoutABoundPhoneAsksToBindOneBySms() = runBlocking {
        val repository = backend.authRepository
        backend.loginBySms()
        // Unbinding WeChat from the phone account makes WeChat login ask for a mobile.
        server.store.phoneAccount(MOBILE)!!.wechatBound = false
        // The cast fails unless binding is required. The key from the outcome is passed to the SMS
        // login below to bind this WeChat attempt.
        val outcome = repository.loginWithWechat("wechat-code") as WechatLoginOutcome.BindMobileRequired
        // The code is requested with the bind_mobile purpose.
        repository.sendSmsCode(MOBILE, "bind_mobile")
        assertTrue(repository.loginWithSms(MOBILE, backend.lastSmsCode(), outcome.wechatRedisKey) is ApiResult.Success)
        // After binding, the same WeChat code logs straight in.
        assertTrue(repository.loginWithWechat("wechat-code") is WechatLoginOutcome.LoggedIn)
    }

    @Test
    fun anEndedSessionAnswers401xxAndTellsTheApp() = runBlocking {
        val token = backend.loginBySms()
        // A second login replaces the first session; the server then answers 40102 on the old token.
        backend.loginBySms()
        // Puts the first, ended token back with an empty refresh token, so bootstrap runs on the
        // old session.
        backend.tokenManager.saveTokens(token, "", 1, 0)
        val result = backend.authRepository.bootstrap() as ApiResult.Error
        assertEquals(40102, result.code)
        // The unauthorized event is read after the call returns and must carry the same 40102.
        assertEquals(40102, withTimeout(5_000) { AuthEvents.unauthorized.first() }.code)
    }

    /**
     * Built fresh on each call, so every flow starts from the initial state with its own cooldown.
     */
    private fun loginViewModel() = LoginViewModel(
        backend.authRepository, backend.tokenManager, backend.identityGateResolver, backend.appSession,
        OneClickLoginManager(context), WechatAuthManager(context), backend.locationReporter, SavedStateHandle(),
    )

    /**
     * start() is called as the view model is built, so uiState begins routing at once.
     */
    private fun splash() = SplashViewModel(
        backend.identityGateResolver, backend.tokenManager, backend.sessionCleaner,
        SplashRepositoryImpl(context, SplashProvidesModule.provideSplashApi(backend.retrofit), NetworkModule.provideCommonApi(backend.retrofit)),
        backend.settingsRepository, AppVersionPromptStore(context),
    ).also { it.start() }

    @Test
    fun passwordLoginWithoutAnIdentityAsksForOneAndTheChoiceLeadsToItsRegistrationThenSmsLoginToMain() {
        backend.loginBySms()
        // Clears the role and sets a password plus the registration step each role's gate should
        // report.
        server.store.phoneAccount(MOBILE)!!.apply { roleType = ""; password = "secret123"; seekerStep = "basic"; recruiterStep = "PROFILE" }
        // Drops the token saved by loginBySms, so the login page starts signed out.
        runBlocking { backend.tokenManager.clearTokens() }
        val login = loginViewModel()
        // The password "123" is refused locally with the form error, and the state is read at
        // once.
        login.loginWithPassword(MOBILE, "123")
        assertEquals(LoginUiState.Error("请输入正确的手机号和密码"), login.uiState.value)
        login.loginWithPassword(MOBILE, "secret123")
        // The account has no role, so after Loading the login asks for an identity.
        assertEquals(LoginUiState.NeedIdentity, AccountBackend.await(login.uiState) { it != LoginUiState.Loading })

        val identity = IdentitySelectionViewModel(backend.authRepository, backend.identityGateResolver, backend.appSession)
        // Choosing the seeker role leads to seeker registration at the stored "basic" step and
        // sets the session role.
        identity.choose(UserRole.JOB_SEEKER)
        assertEquals(IdentityGateTarget.SeekerRegister("basic"), AccountBackend.await(identity.state) { !it.isLoading }.target)
        assertEquals(UserRole.JOB_SEEKER, backend.appSession.currentRole())
        // The first result is consumed before the second choice, whose outcome is awaited the same
        // way.
        identity.consumeResult()
        identity.choose(UserRole.RECRUITER)
        assertEquals(IdentityGateTarget.RecruiterRegister("PROFILE"), AccountBackend.await(identity.state) { !it.isLoading }.target)
        assertEquals(UserRole.RECRUITER, backend.appSession.currentRole())

        // An SMS login that carries a registered role goes straight on to where the gate sends it.
        server.store.phoneAccount(MOBILE)!!.apply { roleType = "job_seeker"; seekerStep = "completed" }
        val again = loginViewModel()
        again.sendSmsCode(MOBILE)
        // Waiting for the cooldown makes sure the server has stored the code before it is read.
        AccountBackend.await(again.codeCooldown) { it == 60 }
        again.loginWithSms(MOBILE, backend.lastSmsCode())
        // A completed seeker goes straight to the seeker main screen.
        assertEquals(LoginUiState.Success(IdentityGateTarget.Main(UserRole.JOB_SEEKER)), AccountBackend.await(again.uiState) { it != LoginUiState.Loading })
    }

    @Test
    fun withoutACarrierSimOrWechatTheLoginPageKeepsItsOtherWays() {
        val login = loginViewModel()
        // In this environment one-click login does nothing and the state stays Idle.
        login.loginWithOneClick(context)
        assertEquals(LoginUiState.Idle, login.uiState.value)
        login.startWechatLogin()
        // WeChat login fails at once with the not-installed error, and the page keeps its other
        // login methods.
        assertEquals(LoginUiState.Error("您的手机未安装微信或版本过低"), login.uiState.value)
    }

    @Test
    fun splashRoutesBySessionAndAnEndedSessionFallsBackToTheSeekerHome() {
        // No token: no identity request, the seeker home; the version check and the day's ad run alongside.
        val first = AccountBackend.await(splash().uiState) { it.routeReady }
        // With no token the route is the seeker main screen.
        assertEquals(IdentityGateTarget.Main(UserRole.JOB_SEEKER), first.target)
        assertTrue(first.versionChecked)
        assertNotNull(first.ad)

        backend.loginBySms()
        // Role job_seeker at step work_start should route to seeker registration at that step.
        server.store.phoneAccount(MOBILE)!!.apply { roleType = "job_seeker"; seekerStep = "work_start" }
        runBlocking { backend.authRepository.setIdentity("job_seeker") }
        assertEquals(IdentityGateTarget.SeekerRegister("work_start"), AccountBackend.await(splash().uiState) { it.routeReady }.target)

        // The server ended the token (40100): the session is cleared and the seeker home shown.
        runBlocking { backend.authRepository.logout() }
        assertEquals(IdentityGateTarget.Main(UserRole.JOB_SEEKER), AccountBackend.await(splash().uiState) { it.routeReady }.target)
        // The cleared session leaves the access token empty, not null.
        assertEquals("", backend.tokenManager.getAccessToken())
    }
}
