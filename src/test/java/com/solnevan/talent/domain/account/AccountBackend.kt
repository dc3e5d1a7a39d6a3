package com.solnevan.talent.domain.account

import android.content.Context
import com.solnevan.talent.core.device.AppDeviceInfoProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.di.AuthProvidesModule
import com.solnevan.talent.domain.account.auth.repository.AuthRepositoryImpl
import com.solnevan.talent.domain.settings.di.SettingsProvidesModule
import com.solnevan.talent.domain.settings.repository.SettingsRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import stubs.server.BackendServer

/** The account part's classes joined as the app's Hilt modules join them, against one stand-in server. */
class AccountBackend(val server: BackendServer, context: Context) {
    val tokenManager = TokenManager(context)
    val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(AuthInterceptor(tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger()),
        NetworkModule.provideMoshi(),
    )
    val authApi = AuthProvidesModule.provideAuthApi(retrofit)
    val authRepository = AuthRepositoryImpl(authApi, AppDeviceInfoProvider(context))
    val settingsRepository = SettingsRepositoryImpl(
        SettingsProvidesModule.provideSettingsApi(retrofit), authApi, NetworkModule.provideCommonApi(retrofit),
    )

    /** The code the server sent by the last common/get-sms-code. */
    fun lastSmsCode(): String = server.store.records("sms_code").last()["code"] as String

    /** Logs the phone account in by SMS, as the login screen does, and stores its token. */
    fun loginBySms(): String = runBlocking {
        authRepository.sendSmsCode(MOBILE)
        val result = authRepository.loginWithSms(MOBILE, lastSmsCode()) as com.solnevan.talent.core.network.ApiResult.Success
        tokenManager.saveTokens(result.data.token, result.data.refreshToken, result.data.userType, result.data.userId)
        result.data.token
    }

    companion object {
        const val MOBILE = "13812345678"

        fun start(): BackendServer = BackendServer().start().also { System.setProperty("talent.api.base", it.url()) }

        /** Waits for the first value of [flow] that meets [done] (view models update it from OkHttp's threads). */
        fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { flow.first(done) } }
    }
}
