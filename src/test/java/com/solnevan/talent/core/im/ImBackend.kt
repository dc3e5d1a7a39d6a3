package com.solnevan.talent.core.im

import android.app.Application
import android.os.Looper
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.notification.PushHealthRepository
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The IM core's classes joined as the app's Hilt modules join them, against one backend stand-in. */
class ImBackend(server: BackendServer, context: Application) {
    val account = AccountBackend(server, context)
    val tokenManager = account.tokenManager
    val repository = MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(account.retrofit))
    val imManager = IMManager()
    val coordinator = ImSessionCoordinator(repository, imManager, tokenManager, context)
    val supervisor = ImConnectionSupervisor(
        context, tokenManager, imManager, coordinator,
        PushHealthReporter(
            context, tokenManager, NotificationPermissionCoordinator(context, AppNotificationChannels(context)),
            PushHealthRepository(NetworkModule.providePushHealthApi(account.retrofit)),
        ),
        ClientErrorReporter(context, tokenManager, NetworkModule.provideClientErrorReportApi(account.retrofit)),
    )

    init {
        AppIMRuntime.initialize(context)
        // One SDK per process: a connection left by an earlier test is closed first.
        RongIMClient.getInstance().logout()
    }

    /** Logs the phone account in and takes [role], as the login and identity screens do; returns its IM user id. */
    fun signIn(role: String): String = runBlocking {
        account.loginBySms()
        val identity = (account.authRepository.setIdentity(role) as ApiResult.Success).data
        tokenManager.saveRoleContext(identity.roleId, identity.roleType, tokenManager.getUserType(), identity.entityId)
        "${role}_${tokenManager.getUserId()}"
    }

    /** Runs the main looper (where the supervisor works) until [done] holds; replies arrive from OkHttp's threads. */
    fun loopUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
    }
}
