/*
 * Turns a web target into the URL the app should open, refreshing the stored web config and
 * appending a session ticket when a user is signed in. prepare decides whether the target needs
 * the config and then calls refresh. refresh serializes fetches behind a mutex and saves the
 * result in ClientRuntimeConfigStore. prepare then reads the entry back from that store.
 */
package com.solnevan.talent.domain.common.repository

import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.core.storage.ClientRuntimeConfigStore
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.storage.WebEntryPolicy
import java.net.URI
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@Singleton
class ClientRuntimeRepository @Inject constructor(
    private val api: CommonApi,
    private val tokens: TokenManager,
) {
    data class PreparedPage(val url: String, val entry: String?)
    private val mutex = Mutex()
    /**
     * Time of the last fetch attempt, failed or not, used by the 30-second throttle.
     */
    private var lastAttempt = 0L

    suspend fun refresh(force: Boolean = false) {
        mutex.withLock {
            val now = System.currentTimeMillis()
            // Unforced refreshes only run when the stored config needs it, at most once every 30 seconds
            if (!force && (!ClientRuntimeConfigStore.needsRefresh || now - lastAttempt < 30_000)) return
            lastAttempt = now
            val response = withTimeout(5_000) { api.clientConfig(emptyMap()).requireSuccess() }
            val config = response.data ?: error("缺少网页配置")
            ClientRuntimeConfigStore.save(config)
        }
    }

    suspend fun prepare(target: String, entry: String?): PreparedPage {
        val uri = URI(target)
        val normalized = "${uri.scheme}://${uri.rawAuthority}${uri.rawPath.orEmpty()}"
        if (entry == null && WebEntryPolicy.normalize(normalized) == null) return PreparedPage(target, null)
        try {
            // With a caller-supplied entry the refresh is not forced, so the throttle applies.
            refresh(force = entry == null)
        } catch (error: Exception) {
            // A 5-second timeout is handled like any other fetch failure; other cancellations
            // propagate.
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            if (entry != null && !ClientRuntimeConfigStore.usable) throw IllegalStateException("网页配置更新失败，请检查网络后重试")
        }
        if (entry == null && ClientRuntimeConfigStore.entries.none { WebEntryPolicy.matches(target, it) }) return PreparedPage(target, null)
        if (!ClientRuntimeConfigStore.usable) error("网页配置已过期，请重试")
        val trusted = ClientRuntimeConfigStore.entry
        val path = uri.rawFragment ?: "/"
        val query = uri.rawQuery?.let { "?$it" }.orEmpty()
        // The old fragment becomes the route after '#', defaulting to '/'; query x=1 and fragment
        // /a give entry?x=1#/a.
        val secureTarget = "$trusted$query#$path"
        val beforeTicketToken = withContext(Dispatchers.IO) { tokens.getAccessToken() }
        if (beforeTicketToken.isBlank()) return PreparedPage(secureTarget, trusted)
        val ticket = withTimeout(10_000) {
            api.webSessionTicket(mapOf("web_entry_url" to trusted)).requireSuccess()
        }.data ?: error("缺少网页登录凭证")
        // Discard the ticket if the signed-in account changed while it was being requested
        val afterTicketToken = withContext(Dispatchers.IO) { tokens.getAccessToken() }
        if (beforeTicketToken != afterTicketToken) error("登录状态已改变，请重新打开网页")
        // The ticket must match the same entry, have a positive lifetime and be 64 lowercase hex
        // characters, or IllegalStateException is thrown.
        check(ticket.webEntryUrl == trusted && ticket.expiresIn > 0 && Regex("^[a-f0-9]{64}$").matches(ticket.ticket))
        // The ticket follows the fragment, so a '?' already in the route means it is joined with
        // '&'.
        val separator = if (path.contains('?')) '&' else '?'
        return PreparedPage("$secureTarget${separator}web_session_ticket=${ticket.ticket}", trusted)
    }
}
