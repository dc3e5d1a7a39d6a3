/*
 * Defines the IM contract app code uses: connect with an AppIMCredential, then send, fetch, search
 * and delete messages and conversations by targetId. Events such as received messages and
 * expansion changes arrive as SharedFlow emissions. Connection status and the total private unread
 * count are StateFlow values that can be read at any time. The send methods declare
 * IMException.NotConnected, so a successful connect must come before them. sendCustomPayload can
 * also fail with InvalidCustomPayload.
 */
package com.solnevan.talent.core.im

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AppIMProvider {
    /**
     * Incoming messages and expansion updates arrive in batches as lists. Outgoing messages arrive
     * one per emission.
     */
    val incomingMessages: SharedFlow<List<IMMessage>>
    val outgoingMessages: SharedFlow<IMMessage>
    val messageExpansionUpdates: SharedFlow<List<IMMessageExpansionUpdate>>
    val connectionStatus: StateFlow<IMConnectionStatus>
    val totalPrivateUnread: StateFlow<Int>
    fun isConnected(): Boolean
    val currentSdkUserId: String?

    suspend fun connect(credential: AppIMCredential): IMConnectResult
    fun disconnect()

    @Throws(IMException.NotConnected::class)
    suspend fun sendText(targetId: String, content: String): IMMessage

    @Throws(IMException.NotConnected::class)
    suspend fun sendLocation(targetId: String, latitude: Double, longitude: Double, name: String): IMMessage

    @Throws(IMException.InvalidCustomPayload::class, IMException.NotConnected::class)
    suspend fun sendCustomPayload(targetId: String, payload: AppIMCustomPayload): IMMessage

    fun isMyMessage(msg: IMMessage): Boolean
    suspend fun updateMessageExpansion(messageUniqueId: String, expansion: Map<String, String>): Boolean

    suspend fun fetchLocalHistory(targetId: String, count: Int = 20): List<IMMessage>
    suspend fun fetchHistory(targetId: String, beforeTime: Long = 0L, count: Int = 20): List<IMMessage>
    suspend fun searchLocalMessages(targetId: String, keyword: String, count: Int = 100): List<IMMessage>

    suspend fun fetchLocalConversations(): List<IMLocalConversation>
    fun warmChatEntry(targetId: String, count: Int = 10, reason: String = "click", force: Boolean = false)
    fun refreshUserInfo(targetId: String, name: String?, avatar: String?)
    fun refreshTotalUnread()
    fun reconcileConnectionStatus(): IMConnectionStatus
    fun peekConnectionStatus(): IMConnectionStatus

    suspend fun addToBlacklist(targetId: String): Boolean
    suspend fun removeFromBlacklist(targetId: String): Boolean
    fun logout()
    fun clearUnread(targetId: String)

    suspend fun searchLocalConversationTargetIds(keyword: String): Set<String>
    suspend fun deleteRemoteMessage(messageHandle: Any): Boolean
    fun deleteLocalMessage(messageId: Int)
    fun queryMessage(messageUniqueId: String, callback: (IMMessage?) -> Unit)
    fun deleteLocalMessagesWithNotify(targetId: String, messageIds: List<Int>)
    suspend fun insertWebViewMessage(targetId: String, html: String, deliveryId: String?, actionJson: String = ""): IMMessage?

    companion object {
        // These fixed target ids are grouped as system placeholders. Membership checks are exact
        // and case-sensitive.
        val SYSTEM_PLACEHOLDER_TARGET_IDS: Set<String> = setOf(
            "appSystemMessage",
            "kSystemMessage",
            "petSisterRobot"
        )
    }
}
