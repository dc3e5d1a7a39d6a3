package com.solnevan.talent.domain.account.auth

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.account.AccountBackend.Companion.MOBILE
import com.solnevan.talent.domain.account.auth.model.WechatLoginOutcome
import com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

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

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = AccountBackend(server, ApplicationProvider.getApplicationContext())
        runBlocking { backend.tokenManager.clearTokens() }
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun smsLoginTakesTheSentCodeOnceAndRefusesAWrongOne() = runBlocking {
        val repository = backend.authRepository
        assertTrue(repository.sendSmsCode(MOBILE) is ApiResult.Success)
        val code = backend.lastSmsCode()
        val login = repository.loginWithSms(MOBILE, code) as ApiResult.Success
        assertTrue(login.data.token.isNotBlank())
        // A code is used up by the login, and any other code is refused.
        val again = repository.loginWithSms(MOBILE, code) as ApiResult.Error
        assertEquals(40001, again.code)
        assertEquals("验证码错误或已过期", again.message)
    }

    @Test
    fun forgotPasswordSetsThePasswordThatPasswordLoginUses() = runBlocking {
        backend.loginBySms()
        val viewModel = ForgotPasswordViewModel(backend.authRepository, SavedStateHandle(mapOf("mobile" to MOBILE)))
        viewModel.sendSmsCode()
        AccountBackend.await(viewModel.state) { it.smsCooldown == 60 }
        viewModel.resetPassword(backend.lastSmsCode(), "secret123", "secret123")
        assertEquals("密码重置成功", AccountBackend.await(viewModel.state) { !it.isLoading }.successMessage)

        val login = backend.authRepository.loginWithPassword(MOBILE, "secret123") as ApiResult.Success
        assertTrue(login.data.token.isNotBlank())
    }

    @Test
    fun forgotPasswordChecksTheFormBeforeAnyRequest() {
        val viewModel = ForgotPasswordViewModel(backend.authRepository, SavedStateHandle())
        val sent = server.store.records("sms_code").size
        viewModel.sendSmsCode()
        assertEquals("请输入正确的手机号", viewModel.state.value.errorMessage)
        viewModel.onMobileChange(MOBILE)
        viewModel.resetPassword("123456", "secret123", "secret124")
        assertEquals("两次密码不一致", viewModel.state.value.errorMessage)
        assertEquals(sent, server.store.records("sms_code").size)
    }

    @Test
    fun wechatLoginWithoutABoundPhoneAsksToBindOneBySms() = runBlocking {
        val repository = backend.authRepository
        backend.loginBySms()
        server.store.phoneAccount!!.wechatBound = false
        val outcome = repository.loginWithWechat("wechat-code") as WechatLoginOutcome.BindMobileRequired
        repository.sendSmsCode(MOBILE, "bind_mobile")
        assertTrue(repository.loginWithSms(MOBILE, backend.lastSmsCode(), outcome.wechatRedisKey) is ApiResult.Success)
        assertTrue(repository.loginWithWechat("wechat-code") is WechatLoginOutcome.LoggedIn)
    }

    @Test
    fun anEndedSessionAnswers401xxAndTellsTheApp() = runBlocking {
        val token = backend.loginBySms()
        // A second login replaces the first session; the server then answers 40102 on the old token.
        backend.loginBySms()
        backend.tokenManager.saveTokens(token, "", 1, 0)
        val result = backend.authRepository.bootstrap() as ApiResult.Error
        assertEquals(40102, result.code)
        assertEquals(40102, withTimeout(5_000) { AuthEvents.unauthorized.first() }.code)
    }
}
