/*
 * Wires the account, session and IM supervision classes by hand, calling the same provide
 * functions the Hilt modules use. Everything is built around one Retrofit whose OkHttp client
 * carries the auth, RSA-decrypting and logging interceptors. A test class first calls start, which
 * runs the server and publishes its URL and public key as system properties, and then builds an
 * AccountBackend for each test. lastSmsCode and loginBySms read the server's store to finish an
 * SMS login, and their token lands in the shared TokenManager for later requests.
 */
package com.solnevan.talent.domain.account

import android.app.Application
import android.content.Context
import com.solnevan.talent.core.device.AppDeviceInfoProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.location.LocationReporter
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.notification.PushHealthRepository
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.di.AuthProvidesModule
import com.solnevan.talent.domain.account.auth.repository.AuthRepositoryImpl
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.mine.di.MineProvidesModule
import com.solnevan.talent.domain.common.mine.repository.MineRepositoryImpl
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.mine.di.RecruiterMineProvidesModule
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterProvidesModule
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepositoryImpl
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchProvidesModule
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepositoryImpl
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepositoryImpl
import com.solnevan.talent.domain.settings.di.SettingsProvidesModule
import com.solnevan.talent.domain.settings.repository.SettingsRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import stubs.server.BackendServer

/** The account part's classes joined as the app's Hilt modules join them, against one stand-in server. */
class AccountBackend(val server: BackendServer, context: Context) {
    /**
     * One TokenManager is shared by the interceptor, the repositories and the session classes, so
     * a token saved by loginBySms is sent on later requests.
     */
    val tokenManager = TokenManager(context)
    /**
     * Built once, so every API below goes through the same client and interceptors.
     */
    val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(AuthInterceptor(tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger()),
        NetworkModule.provideMoshi(),
    )
    val authApi = AuthProvidesModule.provideAuthApi(retrofit)
    val authRepository = AuthRepositoryImpl(authApi, AppDeviceInfoProvider(context))
    /**
     * Takes its own settings API, the shared authApi, and a CommonApi built from the same
     * Retrofit.
     */
    val settingsRepository = SettingsRepositoryImpl(
        SettingsProvidesModule.provideSettingsApi(retrofit), authApi, NetworkModule.provideCommonApi(retrofit),
    )

    // The session graph of login, identity, splash and settings, as the app's Hilt singletons join it.
    private val commonApi = NetworkModule.provideCommonApi(retrofit)
    /**
     * One IMManager is given to both the supervisor and the session coordinator, so they act on
     * the same connection.
     */
    private val imManager = IMManager()
    val pushHealthReporter = PushHealthReporter(
        context, tokenManager, NotificationPermissionCoordinator(context, AppNotificationChannels(context)),
        PushHealthRepository(NetworkModule.providePushHealthApi(retrofit)),
    )
    /**
     * context is cast to Application here, so the constructor needs an application context, as the
     * tests pass.
     */
    private val imSupervisor = ImConnectionSupervisor(
        context, tokenManager, imManager,
        ImSessionCoordinator(MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit)), imManager, tokenManager, context as Application),
        pushHealthReporter, ClientErrorReporter(context, tokenManager, NetworkModule.provideClientErrorReportApi(retrofit)),
    )
    /**
     * SessionCleaner and AppSession share the one supervisor instance built above.
     */
    val sessionCleaner = SessionCleaner(tokenManager, imSupervisor, pushHealthReporter, emptySet())
    val appSession = AppSession(tokenManager, imSupervisor)
    /**
     * The gate gets its own HomeTabCache and stores. Its HomeListPrefetch wraps the one commonApi
     * in two separate CommonRepository instances.
     */
    val identityGateResolver = IdentityGateResolver(
        authRepository, HomeTabCache(context, tokenManager, NetworkModule.provideMoshi()), tokenManager, sessionCleaner,
        ResumeHomeRepositoryImpl(ResumeProvidesModule.provideResumeHomeApi(retrofit)),
        RecruiterRegisterRepositoryImpl(RecruiterRegisterProvidesModule.provideRecruiterRegisterApi(retrofit), commonApi),
        CompanyVerifyNoticeStore(context), RecruiterRegisterPrefetchStore(), pushHealthReporter,
        HomeListPrefetch(
            JobRepositoryImpl(RecruitmentProvidesModule.provideRecruitmentApi(retrofit), CommonRepository(commonApi)),
            RecruiterSearchRepositoryImpl(RecruiterSearchProvidesModule.provideRecruiterSearchApi(retrofit), CommonRepository(commonApi)),
        ),
    )
    val locationReporter = LocationReporter(context, NetworkModule.provideLocationReportApi(retrofit), tokenManager)
    val mineRepository = MineRepositoryImpl(MineProvidesModule.provideMineApi(retrofit), commonApi)
    val recruiterMineRepository = RecruiterMineRepositoryImpl(RecruiterMineProvidesModule.provideRecruiterMineApi(retrofit))

    /** The code the server sent by the last common/get-sms-code. */
    fun lastSmsCode(): String = server.store.records("sms_code").last()["code"] as String

    /** Logs the phone account in by SMS, as the login screen does, and stores its token. */
    fun loginBySms(): String = runBlocking {
        // Sending first makes the server store a code that lastSmsCode can read back.
        authRepository.sendSmsCode(MOBILE)
        // The cast throws when the login does not succeed, failing the calling test.
        val result = authRepository.loginWithSms(MOBILE, lastSmsCode()) as com.solnevan.talent.core.network.ApiResult.Success
        // AuthInterceptor reads the saved access token on the requests that follow.
        tokenManager.saveTokens(result.data.token, result.data.refreshToken, result.data.userType, result.data.userId)
        result.data.token
    }

    companion object {
        const val MOBILE = "13812345678"

        /**
         * Publishes the server URL and RSA public key as the properties the network setup uses, so
         * start must run before any AccountBackend is built.
         */
        fun start(): BackendServer = BackendServer().start().also {
            System.setProperty("talent.api.base", it.url())
            System.setProperty("talent.rsa.public_key", it.publicKey())
        }

        /** Waits for the first value of [flow] that meets [done] (view models update it from OkHttp's threads). */
        fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { flow.first(done) } }
    }
}
