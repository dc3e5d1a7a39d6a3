/*
 * Connects the IM SDK for whatever identity the token store currently reports, and lets only one
 * connect flow run at a time behind a single mutex. ensureCurrentIdentity reads that identity and
 * tears everything down if it is invalid. If the SDK is already connected for the same identity,
 * it reuses that connection. Otherwise it fetches a token from the repository, connects, pushes
 * the user profile to the SDK cache and prewarms the conversation list. Three mutable fields carry
 * state between calls, and disconnect, logout and refreshActiveProfile change them without taking
 * the mutex.
 */
package com.solnevan.talent.domain.common.messages.session

import android.app.Application

import com.solnevan.talent.core.im.AppIMCredential
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.core.im.ImConnectionIdentityScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.model.ImTokenData
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.squareup.moshi.JsonDataException

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import retrofit2.HttpException

/**
 * Serializes IM connection for the current identity: fetches a token, connects the SDK and warms the
 * conversation list.
 */
@Singleton
class ImSessionCoordinator @Inject constructor(
    private val repository: MessagesRepository,
    private val imManager: AppIMProvider,
    private val tokenManager: TokenManager,
    private val application: Application,
) {
    /**
     * Held for the whole of ensureCurrentIdentity, so concurrent suspending callers queue instead
     * of issuing parallel token fetches and connects.
     */
    private val connectionMutex = Mutex()

    /**
     * Set only after a successful SDK connect and compared by data-class equality, so the fast
     * path applies only when userId, entityType and entityId all match.
     */
    private var activeIdentity: ImIdentity? = null

    /**
     * Profile last pushed to the SDK user cache; while it is null, refreshActiveProfile returns
     * without doing anything.
     */
    private var activeUserInfo: ImUserInfo? = null

    /**
     * Identity whose last connect failed with a token error code; the next call for that same
     * identity asks the repository for a forced refresh.
     */
    private var tokenRefreshIdentity: ImIdentity? = null

    suspend fun ensureCurrentIdentity(): ImSessionConnection {
        connectionMutex.withLock {
            val identity = ImIdentity.current(tokenManager)
            // An invalid identity drops all cached state and the warm scope, and closes any live
            // SDK connection, so a later valid identity starts from nothing.
            identity.invalidReason()?.let { reason ->
                activeIdentity = null
                activeUserInfo = null
                tokenRefreshIdentity = null
                ConversationListBridge.reset()
                imManager.reconcileConnectionStatus()
                if (imManager.isConnected()) imManager.disconnect()
                return ImSessionConnection(
                    connected = false,
                    diagnosticMessage = reason,
                    failureKind = ImConnectionFailureKind.BUSINESS_ADMISSION_PENDING,
                )
            }
            imManager.reconcileConnectionStatus()
            // The fast path needs all three conditions; it still re-pushes the cached profile and
            // re-binds the warm scope, using the SDK's own user id when no profile is cached.
            if (imManager.isConnected() &&
                activeIdentity == identity &&
                !imManager.currentSdkUserId.isNullOrBlank()
            ) {
                activeUserInfo?.let(::refreshCache)
                prewarmConversationList(identity, activeUserInfo?.sdkUserId ?: imManager.currentSdkUserId.orEmpty())
                return ImSessionConnection(connected = true)
            }

            // True only on the attempt right after a token-error failure for this exact identity;
            // any other identity fetches normally.
            val forceRefresh = tokenRefreshIdentity == identity
            val fallbackError: String
            when (val result = repository.getImToken(
                identity.entityType,
                identity.entityId,
                forceRefresh,
            )) {
                is ApiResult.Success -> {
                    if (forceRefresh) tokenRefreshIdentity = null
                    val tokenData = result.data
                    // The token fetch suspends, so the identity is read again; if it changed
                    // meanwhile, the token is discarded and the SDK is left untouched.
                    if (identity != ImIdentity.current(tokenManager)) {
                        return ImSessionConnection(
                            connected = false,
                            diagnosticMessage = "identity_changed",
                            failureKind = ImConnectionFailureKind.IDENTITY_NOT_READY,
                        )
                    }
                    // A session held by a different SDK user than the one in the new token is
                    // closed before connecting with the new credential.
                    if (imManager.reconcileConnectionStatus() == IMConnectionStatus.CONNECTED &&
                        imManager.currentSdkUserId != tokenData.sdkUserId
                    ) {
                        imManager.disconnect()
                    }
                    val sdkResult = imManager.connect(
                        AppIMCredential(
                            provider = tokenData.provider,
                            credentialType = tokenData.credentialType,
                            credential = tokenData.resolvedCredential,
                            sdkUserId = tokenData.sdkUserId,
                        )
                    )
                    if (sdkResult.connected) {
                        activeIdentity = identity
                        val userInfo = ImUserInfo(
                            sdkUserId = tokenData.sdkUserId,
                            nickname = tokenData.nickname,
                            avatar = tokenData.avatar,
                        )
                        // The cache is pushed before activeUserInfo is assigned; prewarm then uses
                        // the token's SDK user id rather than the SDK's reported one.
                        refreshCache(userInfo)
                        activeUserInfo = userInfo
                        prewarmConversationList(identity, tokenData.sdkUserId)
                    } else {
                        activeIdentity = null
                        activeUserInfo = null
                        // Retry once with a fresh token on SDK token errors
                        if (sdkResult.sdkErrorCode in SDK_TOKEN_REFRESH_CODES && !forceRefresh) {
                            tokenRefreshIdentity = identity
                        }
                    }
                    // Example: a first attempt fails with code 31004, so tokenRefreshAttempted is
                    // false and the identity is flagged; the next call fetches with forceRefresh
                    // true and reports tokenRefreshAttempted true. A provider error message maps
                    // to CONTRACT, and otherwise to SDK with "sdk_connect_failed".
                    return ImSessionConnection(
                        connected = sdkResult.connected,
                        diagnosticMessage = if (sdkResult.connected) null else sdkResult.providerError ?: "sdk_connect_failed",
                        sdkErrorCode = sdkResult.sdkErrorCode,
                        tokenRefreshAttempted = forceRefresh,
                        failureKind = when {
                            sdkResult.connected -> null
                            sdkResult.providerError != null -> ImConnectionFailureKind.CONTRACT
                            else -> ImConnectionFailureKind.SDK
                        },
                    )
                }
                is ApiResult.Error -> {
                    // A blank server message is replaced with a fixed code, and the server's code,
                    // action, request id and retry-after are passed through unchanged.
                    fallbackError = result.message.ifBlank { "im_token_api_error" }
                    return ImSessionConnection(
                        connected = false,
                        diagnosticMessage = fallbackError,
                        apiErrorCode = result.code,
                        apiAction = result.action,
                        requestId = result.requestId,
                        retryAfterSeconds = result.retryAfter,
                    )
                }
                is ApiResult.Exception -> {
                    // Failures are mapped by exception type: an HTTP 503, for example, becomes
                    // "im_token_http_503" with apiErrorCode 503, IOException maps to NETWORK, and
                    // JSON shape errors map to CONTRACT.
                    return when (val e = result.e) {
                        is HttpException -> ImSessionConnection(
                            connected = false,
                            diagnosticMessage = "im_token_http_${e.code()}",
                            apiErrorCode = e.code(),
                        )
                        is IOException -> ImSessionConnection(
                            connected = false,
                            diagnosticMessage = "network_error",
                            failureKind = ImConnectionFailureKind.NETWORK,
                        )
                        is JsonDataException -> ImSessionConnection(
                            connected = false,
                            diagnosticMessage = "im_token_contract_error",
                            failureKind = ImConnectionFailureKind.CONTRACT,
                        )
                        else -> ImSessionConnection(
                            connected = false,
                            diagnosticMessage = "im_token_unexpected_error",
                            failureKind = ImConnectionFailureKind.UNKNOWN,
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears the same state as the invalid-identity path, but calls imManager.disconnect without
     * checking isConnected first.
     */
    fun disconnect() {
        activeIdentity = null
        activeUserInfo = null
        tokenRefreshIdentity = null
        ConversationListBridge.reset()
        imManager.disconnect()
    }

    /**
     * Identical reset to disconnect, except it ends with imManager.logout.
     */
    fun logout() {
        activeIdentity = null
        activeUserInfo = null
        tokenRefreshIdentity = null
        ConversationListBridge.reset()
        imManager.logout()
    }

    /**
     * A null or blank argument keeps the previous value. For example, ("", "a.png") changes only
     * the avatar, and if nothing differs, the SDK cache is not touched.
     */
    fun refreshActiveProfile(nickname: String?, avatar: String?) {
        val previous = activeUserInfo ?: return
        val next = previous.copy(
            nickname = nickname?.takeIf { it.isNotBlank() } ?: previous.nickname,
            avatar = avatar?.takeIf { it.isNotBlank() } ?: previous.avatar,
        )
        if (next != previous) {
            activeUserInfo = next
            refreshCache(next)
        }
    }

    private fun refreshCache(info: ImUserInfo) {
        imManager.refreshUserInfo(
            targetId = info.sdkUserId,
            name = info.nickname,
            avatar = info.avatar,
        )
    }

    /**
     * The scope is bound before prewarming, so the preloader runs under the identity being
     * connected.
     */
    private fun prewarmConversationList(identity: ImIdentity, sdkUserId: String) {
        val scope = ConversationListBridge.WarmScope(
            userId = identity.userId,
            entityType = identity.entityType,
            entityId = identity.entityId,
            sdkUserId = sdkUserId,
        )
        ConversationListBridge.bindIdentityScope(scope)
        ConversationListWarmPreloader.prewarm(application, scope)
    }

    /**
     * Value key for a connection; equality over these three fields decides reuse and
     * forced-refresh matching.
     */
    private data class ImIdentity(
        val userId: Int,
        val entityType: String,
        val entityId: Int,
    ) {
        /**
         * Builds a fresh ImConnectionIdentityScope from the fields on each call and delegates
         * validation to it.
         */
        fun invalidReason(): String? = scope.invalidReason()

        private val scope: ImConnectionIdentityScope
            get() = ImConnectionIdentityScope(
                userId,
                entityType,
                entityId,
            )

        companion object {
            // Copies the three fields from the token store's current scope, without checking
            // whether they are valid.
            fun current(tokenManager: TokenManager): ImIdentity {
                val scope = ImConnectionIdentityScope.current(tokenManager)
                return ImIdentity(
                    userId = scope.userId,
                    entityType = scope.entityType,
                    entityId = scope.entityId,
                )
            }
        }
    }

    private data class ImUserInfo(
        val sdkUserId: String,
        val nickname: String?,
        val avatar: String?,
    )

    private companion object {
        /**
         * SDK error codes that, on a non-forced attempt, flag the identity for a forced token
         * refresh on the next call.
         */
        val SDK_TOKEN_REFRESH_CODES = setOf(31004, 31020)
    }
}
