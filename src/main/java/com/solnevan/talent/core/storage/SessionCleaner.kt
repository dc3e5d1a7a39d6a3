/*
 * Ends a session: for user logout only it unbinds the device from push, then logs out of IM,
 * clears tokens, and finally clears every injected SessionScopedStore.
 */
package com.solnevan.talent.core.storage

import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.notification.PushHealthReporter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionCleaner @Inject constructor(
    private val tokenManager: TokenManager,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    private val pushHealthReporter: PushHealthReporter,
    private val sessionStores: Set<@JvmSuppressWildcards SessionScopedStore>,
) {
    suspend fun clearSession(
        endReason: SessionEndReason = SessionEndReason.USER_LOGOUT,
    ) {
        // A KICKED end skips the push unbind and does the rest.
        if (endReason == SessionEndReason.USER_LOGOUT) {
            pushHealthReporter.unbindCurrentDeviceForSessionEnd()
        }
        imConnectionSupervisor.logoutForSessionEnd()
        tokenManager.clearTokens()
        sessionStores.forEach { it.clearForSessionChange() }
    }
}
