/*
 * Sets up the app process: crash capture starts as soon as the base context is attached, then
 * onCreate prepares the config store and toasts and either starts the core SDKs right away or
 * waits for the privacy agreement through a preference observer. initializeCoreSdks is guarded by
 * a volatile flag, so repeat calls return early. It launches a background config refresh on an IO
 * scope whose SupervisorJob keeps one failed refresh from cancelling the scope for later ones.
 * refreshClientConfig is also called from outside, on every activity resume, and does nothing
 * until agreement is given.
 */
package com.solnevan.talent

import android.app.Application
import android.content.Context
import android.util.Log
import com.solnevan.talent.core.im.AppIMRuntime
import com.solnevan.talent.core.location.HuaweiMapInitializer
import com.solnevan.talent.core.network.ClientCrashReporter
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.notification.RongPushCoordinator
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.storage.ClientRuntimeConfigStore
import com.solnevan.talent.core.storage.PrivacyAgreementStore
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.oneclick.OneClickAuthPageWindowFix
import com.solnevan.talent.domain.common.repository.ClientRuntimeRepository
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import xcrash.XCrash

@HiltAndroidApp(Application::class)
class AppApplication : Hilt_AppApplication() {

    companion object {
        /**
         * 广告/安装来源标识。
         */
        const val CHANNEL = "Official"
    }

    @Inject
    lateinit var rongPushCoordinator: RongPushCoordinator

    @Inject
    lateinit var notificationChannels: AppNotificationChannels

    @Inject
    lateinit var pushHealthReporter: PushHealthReporter

    @Inject
    lateinit var clientRuntimeRepository: ClientRuntimeRepository

    @Inject
    lateinit var clientCrashReporter: ClientCrashReporter

    private val configScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var coreSdksInitialized = false

    private var privacyObserver: android.content.SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * xCrash is initialised here rather than in onCreate, so crashes during Hilt injection and
     * onCreate are already captured. The rethrow flags pass each Java, native and ANR crash on
     * after xCrash handles it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // 初始化 xCrash，Java/Native/ANR 崩溃处理后均重新抛出
        val parameters = XCrash.InitParameters()
            .setAppVersion("8.0.4(804)")
            .setJavaRethrow(true)
            .setNativeRethrow(true)
            .setAnrRethrow(true)
        XCrash.init(this, parameters)
    }

    override fun onCreate() {
        super.onCreate()
        ClientRuntimeConfigStore.initialize(this)
        AppToast.init(this)
        if (PrivacyAgreementStore.isAgreed(this)) {
            initializeCoreSdks()
        } else {
            // The listener is kept in a field so the callback can unregister itself. Once
            // agreement arrives, it is removed and cleared before initialisation, so later
            // preference changes do not fire it again.
            privacyObserver = PrivacyAgreementStore.observeAgreement(this) { agreed ->
                if (agreed) {
                    privacyObserver?.let { PrivacyAgreementStore.removeAgreementObserver(this, it) }
                    privacyObserver = null
                    initializeCoreSdks()
                }
            }
        }
    }

    /** 刷新平台配置快照（刷新失败时保留本地有效快照）。 */
    fun refreshClientConfig() {
        if (!PrivacyAgreementStore.isAgreed(this)) return
        configScope.launch {
            try {
                clientRuntimeRepository.refresh()
            } catch (e: Exception) {
                // Plain cancellation is rethrown so coroutine cancellation still propagates. A
                // timeout, which is a CancellationException subtype, is treated as an ordinary
                // failed refresh and only logged.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                Log.w("ClientRuntime", "网页配置刷新失败，保留有效快照")
            }
        }
    }

    fun initializeCoreSdks() {
        // The flag is set before any step runs. A second call, for example from the agreement
        // observer after startup already ran, returns at once, even if a later step below threw.
        if (coreSdksInitialized) return
        coreSdksInitialized = true

        // The refresh is launched and not awaited, so the remaining steps run against whatever
        // config snapshot is already stored.
        refreshClientConfig()
        AppIMRuntime.initialize(this)
        clientCrashReporter.flushPendingReports("app_start")
        ShareManager.initialize(this)
        HuaweiMapInitializer.init(this)
        registerActivityLifecycleCallbacks(OneClickAuthPageWindowFix)
        notificationChannels.createAll()
        rongPushCoordinator.configure()
        pushHealthReporter.reportCurrentStatus("app_start")
    }
}
