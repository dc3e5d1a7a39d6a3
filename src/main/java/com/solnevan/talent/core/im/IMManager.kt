package com.solnevan.talent.core.im

import android.app.Application
import android.net.Uri
import com.solnevan.talent.core.coroutines.awaitSdkResult
import com.solnevan.talent.core.notification.RongImKitNotificationRouteInterceptor
import com.solnevan.talent.domain.common.im.card.BusinessCardBuilder
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardRendererRegistry
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import com.solnevan.talent.domain.common.messages.ui.imkit.AppConversationDataProcessor
import com.solnevan.talent.domain.common.messages.ui.imkit.AppConversationProvider
import io.rong.callkit.CallEndMessageItemProvider
import io.rong.calllib.RongCallCommon
import io.rong.calllib.message.CallSTerminateMessage
import io.rong.imkit.IMCenter
import io.rong.imkit.MessageInterceptor
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.extension.RongExtensionManager
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider
import io.rong.imkit.feature.reference.ReferenceMessageItemProvider
import io.rong.imkit.manager.UnReadMessageManager
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.location.RealTimeLocationType
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.InitOption
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.SearchConversationResult
import io.rong.imlib.model.UserInfo
import io.rong.message.CommandMessage
import io.rong.message.InformationNotificationMessage
import io.rong.message.TextMessage
import io.rong.sight.SightExtensionModule
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

@Singleton
class IMManager @Inject constructor() : AppIMProvider {
    override var currentSdkUserId: String? = null
        private set
    private val connectGeneration = AtomicLong()
    override val connectionStatus: StateFlow<IMConnectionStatus> = globalStatus.asStateFlow()
    override val incomingMessages: SharedFlow<List<IMMessage>> = globalIncoming.asSharedFlow()
    override val messageExpansionUpdates: SharedFlow<List<IMMessageExpansionUpdate>> =
        globalExpansionUpdates.asSharedFlow()
    override val outgoingMessages: SharedFlow<IMMessage> = globalOutgoing.asSharedFlow()
    override val totalPrivateUnread: StateFlow<Int> = globalTotalUnread.asStateFlow()

    override fun isConnected(): Boolean = connectionStatus.value == IMConnectionStatus.CONNECTED

    override fun peekConnectionStatus(): IMConnectionStatus {
        if (!initialized) return connectionStatus.value
        return RongIMClient.getInstance().currentConnectionStatus.toAppConnectionStatusUpdate().status
    }

    override fun reconcileConnectionStatus(): IMConnectionStatus {
        val latest = peekConnectionStatus()
        if (globalStatus.value != latest) globalStatus.value = latest
        return latest
    }

    override suspend fun connect(credential: AppIMCredential): IMConnectResult {
        if (credential.provider != "rongcloud" || credential.credential.isBlank() || credential.sdkUserId.isBlank()) {
            globalStatus.value = IMConnectionStatus.FAILED
            return IMConnectResult(false, providerError = if (credential.provider != "rongcloud") "unsupported_provider:${credential.provider}" else "invalid_im_credential")
        }
        return connect(credential.credential, credential.sdkUserId)
    }

    suspend fun connect(token: String, sdkUserId: String): IMConnectResult {
        ensureInitialized()
        // 同账号已连接时直接复用现有连接。
        if (reconcileConnectionStatus() == IMConnectionStatus.CONNECTED && currentSdkUserId == sdkUserId) {
            return IMConnectResult(connected = true)
        }
        val generation = connectGeneration.incrementAndGet()
        globalStatus.value = IMConnectionStatus.CONNECTING
        return awaitSdkResult { sender ->
            IMCenter.getInstance().connect(token, object : RongIMClient.ConnectCallback() {
                override fun onSuccess(userId: String?) {
                    if (generation != connectGeneration.get()) {
                        RongIMClient.getInstance().disconnect()
                        sender.complete(IMConnectResult(false, providerError = "stale_connection"))
                        return
                    }
                    currentSdkUserId = sdkUserId
                    globalStatus.value = IMConnectionStatus.CONNECTED
                    sender.complete(IMConnectResult(true))
                }

                override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                    if (generation != connectGeneration.get()) return
                    currentSdkUserId = null
                    globalStatus.value = IMConnectionStatus.FAILED
                    sender.complete(IMConnectResult(false, sdkErrorCode = errorCode?.value, providerError = "${errorCode?.name ?: "connect_failed"}"))
                }

                override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                    // 数据库打开；暂不做额外处理
                }
            })
        }
    }

    override fun disconnect() {
        connectGeneration.incrementAndGet()
        if (initialized) IMCenter.getInstance().disconnect()
        globalStatus.value = IMConnectionStatus.DISCONNECTED
        globalTotalUnread.value = 0
        currentSdkUserId = null
    }

    override fun logout() {
        connectGeneration.incrementAndGet()
        if (initialized) IMCenter.getInstance().logout()
        globalStatus.value = IMConnectionStatus.DISCONNECTED
        globalTotalUnread.value = 0
        currentSdkUserId = null
    }

    override suspend fun sendText(targetId: String, content: String): IMMessage {
        if (!isConnected()) throw IMException.NotConnected
        return sendMessage(targetId, TextMessage.obtain(content)).toIMMessage()
    }

    override suspend fun sendCustomPayload(targetId: String, payload: AppIMCustomPayload): IMMessage {
        if (!BusinessCardRegistry.isWireEnvelope(payload.rawJson)) throw IMException.InvalidCustomPayload
        return sendCustom(targetId, BusinessCardMessage().apply { rawJson = payload.rawJson })
    }

    suspend fun sendCustom(targetId: String, content: JsonMessageContent): IMMessage {
        if (!isConnected()) throw IMException.NotConnected
        return sendMessage(targetId, content).toIMMessage()
    }

    suspend fun sendSystemTip(targetId: String, content: String): IMMessage {
        if (!isConnected()) throw IMException.NotConnected
        val message = BusinessCardMessage().apply { rawJson = systemTipRawJson(content) }
        return sendMessage(targetId, message).toIMMessage()
    }

    override suspend fun sendLocation(
        targetId: String,
        latitude: Double,
        longitude: Double,
        name: String,
    ): IMMessage {
        if (!isConnected()) throw IMException.NotConnected
        val content = LocationMessage.obtain(
            latitude,
            longitude,
            name.ifBlank { "位置" },
            null,
            RealTimeLocationType.GCJ02,
        )
        return sendMessage(targetId, content).toIMMessage()
    }

    /**
     * 历史消息分页拉取。
     */
    override suspend fun fetchHistory(targetId: String, beforeTime: Long, count: Int): List<IMMessage> {
        if (!isConnected()) return emptyList()
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().getRemoteHistoryMessages(
                Conversation.ConversationType.PRIVATE, targetId, beforeTime, count,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        sender.complete(messages?.map { it.toIMMessage() }.orEmpty())
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(emptyList())
                    }
                },
            )
        }
    }

    override fun clearUnread(targetId: String) {
        if (!initialized) return
        IMCenter.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null)
    }

    override fun warmChatEntry(targetId: String, count: Int, reason: String, force: Boolean) {
        if (!initialized || targetId.isBlank()) return
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE,
            targetId,
            -1,
            count.coerceIn(1, 100),
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>?) {
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }
            },
        )
        runCatching { RongUserInfoManager.getInstance().getUserInfo(targetId) }
    }

    override fun refreshTotalUnread() {
        recomputeTotalUnread()
    }

    override suspend fun fetchLocalHistory(targetId: String, count: Int): List<IMMessage> {
        if (!initialized || targetId.isBlank()) return emptyList()
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE,
                targetId,
                -1,
                count.coerceIn(1, 100),
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        sender.complete(messages?.map { it.toIMMessage() }.orEmpty())
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(emptyList())
                    }
                },
            )
        }
    }

    override fun refreshUserInfo(targetId: String, name: String?, avatar: String?) {
        if (!initialized || targetId.isBlank()) return
        val cache = RongUserInfoManager.getInstance()
        val cached = runCatching { cache.getUserInfo(targetId) }.getOrNull()
        val resolvedName = name?.trim().orEmpty().ifBlank { cached?.name.orEmpty() }
        val resolvedAvatar = avatar?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let(Uri::parse)
            ?: cached?.portraitUri
        if (resolvedName.isBlank() && resolvedAvatar == null) return
        val cachedAvatar = cached?.portraitUri?.toString().orEmpty()
        val resolvedAvatarText = resolvedAvatar?.toString().orEmpty()
        if (cached != null && cached.name.orEmpty() == resolvedName && cachedAvatar == resolvedAvatarText) {
            MessagePerfTrace.mark("im_user_cache_skip", "target=$targetId")
            return
        }
        MessagePerfTrace.mark("im_user_cache_refresh", "target=$targetId")
        cache.refreshUserInfoCache(UserInfo(targetId, resolvedName, resolvedAvatar))
    }

    override suspend fun fetchLocalConversations(): List<IMLocalConversation> {
        if (!initialized) return emptyList()
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
                override fun onSuccess(conversations: List<Conversation>?) {
                    sender.complete(
                        conversations.orEmpty()
                            .filter { it.conversationType == Conversation.ConversationType.PRIVATE }
                            .mapNotNull { it.toIMLocalConversation() }
                            .sortedByDescending { it.sentTimeMillis },
                    )
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    sender.complete(emptyList())
                }
            }, Conversation.ConversationType.PRIVATE)
        }
    }

    override suspend fun searchLocalConversationTargetIds(keyword: String): Set<String> {
        if (!initialized || keyword.isBlank()) return emptySet()
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().searchConversations(
                keyword,
                arrayOf(Conversation.ConversationType.PRIVATE),
                arrayOf("RC:TxtMsg", "RC:ReferenceMsg"),
                object : RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    override fun onSuccess(results: List<SearchConversationResult>?) {
                        sender.complete(
                            results.orEmpty()
                                .mapNotNull { it.conversation?.targetId?.takeIf { id -> id.isNotBlank() } }
                                .toSet(),
                        )
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(emptySet())
                    }
                },
            )
        }
    }

    override suspend fun searchLocalMessages(targetId: String, keyword: String, count: Int): List<IMMessage> {
        if (!initialized || targetId.isBlank() || keyword.isBlank()) return emptyList()
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().searchMessages(
                Conversation.ConversationType.PRIVATE,
                targetId,
                keyword,
                count.coerceIn(1, 100),
                0L,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        sender.complete(messages?.map { it.toIMMessage() }.orEmpty())
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(emptyList())
                    }
                },
            )
        }
    }

    override suspend fun updateMessageExpansion(messageUniqueId: String, expansion: Map<String, String>): Boolean {
        if (!initialized || messageUniqueId.isBlank()) return false
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().updateMessageExpansion(
                HashMap(expansion),
                messageUniqueId,
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        sender.complete(true)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(false)
                    }
                },
            )
        }
    }

    override suspend fun deleteRemoteMessage(messageHandle: Any): Boolean {
        val message = messageHandle as? Message ?: return false
        if (!initialized) return false
        val targetId = message.targetId.orEmpty()
        if (targetId.isBlank()) return false
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().deleteRemoteMessages(
                message.conversationType,
                targetId,
                arrayOf(message),
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        sender.complete(true)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(false)
                    }
                },
            )
        }
    }

    override suspend fun addToBlacklist(targetId: String): Boolean {
        if (!initialized || targetId.isBlank()) return false
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().addToBlacklist(
                targetId,
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        sender.complete(true)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(false)
                    }
                },
            )
        }
    }

    override suspend fun removeFromBlacklist(targetId: String): Boolean {
        if (!initialized || targetId.isBlank()) return false
        return awaitSdkResult { sender ->
            RongIMClient.getInstance().removeFromBlacklist(
                targetId,
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        sender.complete(true)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(false)
                    }
                },
            )
        }
    }

    override fun deleteLocalMessage(messageId: Int) {
        if (!initialized || messageId <= 0) return
        RongIMClient.getInstance().deleteMessages(intArrayOf(messageId), null)
    }

    override fun queryMessage(messageUniqueId: String, callback: (IMMessage?) -> Unit) {
        if (!initialized || messageUniqueId.isBlank()) return callback(null)
        RongIMClient.getInstance().getMessageByUid(messageUniqueId, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) = callback(message?.toIMMessage())
            override fun onError(errorCode: RongIMClient.ErrorCode?) = callback(null)
        })
    }

    override fun deleteLocalMessagesWithNotify(targetId: String, messageIds: List<Int>) {
        if (!initialized || targetId.isBlank()) return
        val ids = messageIds
            .filter { it > 0 }
            .distinct()
            .toIntArray()
        if (ids.isEmpty()) return
        IMCenter.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, ids, null)
    }

    override fun isMyMessage(msg: IMMessage): Boolean = msg.senderUserId == currentSdkUserId

    /**
     * 供外部来源把消息投递到 app 侧 [incomingMessages] 流。
     */
    fun dispatchIncoming(messages: List<IMMessage>) { globalIncoming.tryEmit(messages) }

    /**
     * 以本地插入的方式写入 WebView 卡片消息（不经服务器发送）。
     */
    override suspend fun insertWebViewMessage(
        targetId: String,
        html: String,
        deliveryId: String?,
        actionJson: String,
    ): IMMessage? {
        if (targetId.isBlank() || html.isBlank()) return null
        val content = JSONObject()
            .put("notice_html", html)
            .put("delivery_id", deliveryId)
            .put("html", html)

        val action: JSONObject? = actionJson
            .takeIf { it.isNotBlank() }
            ?.let { runCatching { JSONObject(it) }.getOrNull() }

        val message = BusinessCardMessage().apply {
            rawJson = BusinessCardBuilder.web(
                content,
                action?.optString("type").orEmpty().ifBlank { "none" },
                action?.optJSONObject("params") ?: JSONObject(),
            ).toJsonObject().toString()
        }

        return awaitSdkResult { sender ->
            IMCenter.getInstance().insertOutgoingMessage(
                Conversation.ConversationType.PRIVATE,
                targetId,
                Message.SentStatus.SENDING,
                message,
                System.currentTimeMillis(),
                object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(insertedMessage: Message?) {
                        sender.complete(insertedMessage?.toIMMessage())
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        sender.complete(null)
                    }
                },
            )
        }
    }

    private suspend fun sendMessage(targetId: String, content: MessageContent): Message =
        awaitSdkResult { sender ->
            val message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content).also {
                if (content is JsonMessageContent) it.canIncludeExpansion = true
            }
            IMCenter.getInstance().sendMessage(
                message,
                null,
                null,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message?) {
                    }

                    override fun onSuccess(message: Message?) {
                        if (message != null) sender.complete(message) else sender.completeError(RuntimeException("send_message_failed"))
                    }

                    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                        sender.completeError(RuntimeException(errorCode?.name ?: "send_message_failed"))
                    }
                },
            )
        }

    internal fun Message.toIMMessage(): IMMessage {
        val rawContent = when (val item = content) {
            is TextMessage -> item.content
            is InformationNotificationMessage -> item.message
            is CommandMessage -> item.data
            is JsonMessageContent -> item.rawJson
            else -> item?.extra
        }
        return IMMessage(
            messageId = messageId,
            messageUniqueId = uId ?: "",
            senderUserId = senderUserId ?: "",
            targetId = targetId ?: "",
            objectName = objectName ?: "",
            textContent = rawContent,
            sentTime = sentTime,
            expansion = expansion ?: emptyMap(),
        )
    }

    internal fun Conversation.toIMLocalConversation(): IMLocalConversation? {
        val conversationTargetId = targetId?.takeIf { it.isNotBlank() } ?: return null
        val timestamp = if (sentTime > 0L) sentTime else receivedTime
        val userInfo = RongUserInfoManager.getInstance().getUserInfo(conversationTargetId)
        return IMLocalConversation(
            targetId = conversationTargetId,
            title = conversationTitle?.takeIf { it.isNotBlank() }
                ?: userInfo?.name,
            portraitUrl = portraitUrl?.takeIf { it.isNotBlank() }
                ?: userInfo?.portraitUri?.toString(),
            objectName = objectName,
            preview = latestMessage.toPreviewText(objectName),
            sentTimeMillis = timestamp,
            unreadCount = unreadMessageCount,
            isTop = isTop,
        )
    }

    private fun MessageContent?.toPreviewText(objectName: String?): String? = when (this) {
        is TextMessage -> content
        is InformationNotificationMessage -> message
        is JsonMessageContent -> messageSummary(rawJson, objectName ?: "")
        is CallSTerminateMessage -> if (mediaType == RongCallCommon.CallMediaType.AUDIO) "[语音通话]" else "[视频通话]"
        else -> when (objectName) {
            "RC:VcMsg" -> "[语音]"
            "RC:ImgMsg", "RC:GIFMsg" -> "[图片]"
            "RC:LBSMsg" -> "[位置]"
            "RC:RcCmd", "RC:RcNtf" -> "[消息已撤回]"
            "RC:FileMsg" -> "[文件]"
            "RC:SightMsg" -> "[小视频]"
            else -> this?.extra
        }
    }

    companion object {
        /**
         * 连接已存在错误码。
         */
        const val RC_CONNECTION_EXIST = 34001

        val SYSTEM_PLACEHOLDER_TARGET_IDS = setOf("appSystemMessage", "kSystemMessage", "petSisterRobot")

        @Volatile
        private var initialized = false
        internal val globalStatus = MutableStateFlow(IMConnectionStatus.DISCONNECTED)
        internal val globalIncoming = MutableSharedFlow<List<IMMessage>>(extraBufferCapacity = 32)
        internal val globalExpansionUpdates = MutableSharedFlow<List<IMMessageExpansionUpdate>>(extraBufferCapacity = 32)
        internal val globalOutgoing = MutableSharedFlow<IMMessage>(extraBufferCapacity = 32)
        internal val globalTotalUnread = MutableStateFlow(0)

        fun initialize(application: Application) {
            if (initialized) return
            synchronized(this) {
                if (initialized) return
                IMCenter.init(application, "YOUR_RONGCLOUD_APP_KEY", InitOption.Builder().build())

                RongIMClient.registerMessageType(ImMessageTypes.customContentClasses)
                BusinessCardRendererRegistry.providerPresentations.forEach { presentation ->
                    RongConfigCenter.conversationConfig()
                        .addMessageProvider(JsonMessageProvider(presentation))
                }
                RongConfigCenter.conversationConfig().addMessageProvider(LocationMessageProvider())
                RongConfigCenter.conversationConfig()
                    .replaceMessageProvider(
                        TextMessageItemProvider::class.java,
                        ChatTextMessageProvider(),
                    )
                RongConfigCenter.conversationConfig()
                    .replaceMessageProvider(
                        ImageMessageItemProvider::class.java,
                        ChatImageMessageProvider(),
                    )
                RongConfigCenter.conversationConfig()
                    .replaceMessageProvider(
                        ReferenceMessageItemProvider::class.java,
                        ChatReferenceMessageProvider(),
                    )
                RongConfigCenter.conversationConfig()
                    .replaceMessageProvider(
                        CallEndMessageItemProvider::class.java,
                        CallEndMessageProvider(),
                    )
                RongConfigCenter.conversationConfig().apply {
                    setEnableReadReceipt(true)
                    setEnableMultiDeviceSync(true)
                    setNeedDeleteRemoteMessage(true)
                }
                // 通知点击路由拦截
                RongConfigCenter.notificationConfig()
                    .setInterceptor(RongImKitNotificationRouteInterceptor(application))
                RongExtensionManager.getInstance().registerExtensionModule(SightExtensionModule())
                RongExtensionManager.getInstance().setExtensionConfig(ImKitExtensionConfig())
                RongConfigCenter.featureConfig().enableReference(true)
                RongConfigCenter.featureConfig().setKitImageEngine(SafeKitImageEngine())
                RongConfigCenter.conversationConfig().setShowMoreClickAction(false)
                TextMessageLongClickActions.register()

                installMessageInterceptor()

                RongConfigCenter.conversationListConfig().providerManager
                    .replaceProvider(PrivateConversationProvider::class.java, AppConversationProvider())
                RongConfigCenter.conversationListConfig().setDataProcessor(AppConversationDataProcessor())

                UnReadMessageManager.getInstance().addForeverObserver(
                    arrayOf(Conversation.ConversationType.PRIVATE),
                ) { total ->
                    if (total <= 0) {
                        globalTotalUnread.value = 0
                        return@addForeverObserver
                    }
                    recomputeTotalUnread()
                }

                RongIMClient.setConnectionStatusListener { status ->
                    globalStatus.value = status.toAppConnectionStatusUpdate().status
                }
                RongIMClient.setOnReceiveMessageListener { message, _ ->
                    globalIncoming.tryEmit(listOf(message.toStaticIMMessage()))
                    false
                }
                RongIMClient.getInstance().setMessageExpansionListener(object : RongIMClient.MessageExpansionListener {
                    override fun onMessageExpansionUpdate(expansion: Map<String, String>?, message: Message?) {
                        val update = message?.toExpansionUpdate(expansion) ?: return
                        globalExpansionUpdates.tryEmit(listOf(update))
                    }

                    override fun onMessageExpansionRemove(keyArray: List<String>?, message: Message?) {
                    }
                })
                initialized = true
            }
        }

        private fun recomputeTotalUnread() {
            if (!initialized) return
            RongIMClient.getInstance().getConversationList(
                object : RongIMClient.ResultCallback<List<Conversation>>() {
                    override fun onSuccess(conversations: List<Conversation>?) {
                        globalTotalUnread.value = conversations.orEmpty().sumOf { it.unreadMessageCount }
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    }
                },
                Conversation.ConversationType.PRIVATE,
            )
        }

        private fun installMessageInterceptor() {
            IMCenter.getInstance().setMessageInterceptor(object : MessageInterceptor {
                override fun interceptReceivedMessage(
                    message: Message?,
                    left: Int,
                    hasPackage: Boolean,
                    offline: Boolean,
                ): Boolean = false

                override fun interceptOnSendMessage(message: Message?): Boolean = false

                override fun interceptOnSentMessage(message: Message?): Boolean {
                    message?.let { globalOutgoing.tryEmit(it.toStaticIMMessage()) }
                    return false
                }

                override fun interceptOnInsertOutgoingMessage(
                    type: Conversation.ConversationType?,
                    targetId: String?,
                    sentStatus: Message.SentStatus?,
                    content: MessageContent?,
                    time: Long,
                ): Boolean = false

                override fun interceptOnInsertIncomingMessage(
                    type: Conversation.ConversationType?,
                    targetId: String?,
                    senderId: String?,
                    receivedStatus: Message.ReceivedStatus?,
                    content: MessageContent?,
                    time: Long,
                ): Boolean = false
            })
        }

        private fun ensureInitialized() {
            check(initialized) { "IMManager.initialize(application) must be called before IM usage." }
        }

        internal fun sendOutgoingSystemTip(targetId: String, content: String) {
            if (targetId.isBlank() || content.isBlank()) return
            val message = Message.obtain(
                targetId,
                Conversation.ConversationType.PRIVATE,
                BusinessCardMessage().apply { rawJson = systemTipRawJson(content) },
            ).apply { canIncludeExpansion = true }
            IMCenter.getInstance().sendMessage(
                message,
                null,
                null,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message?) {
                    }

                    override fun onSuccess(message: Message?) {
                    }

                    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                    }
                },
            )
        }

        internal fun Message.toStaticIMMessage(): IMMessage {
            val rawContent = when (val item = content) {
                is TextMessage -> item.content
                is InformationNotificationMessage -> item.message
                is CommandMessage -> item.data
                is JsonMessageContent -> item.rawJson
                else -> item?.extra
            }
            return IMMessage(
                messageId = messageId,
                messageUniqueId = uId ?: "",
                senderUserId = senderUserId ?: "",
                targetId = targetId ?: "",
                objectName = objectName ?: "",
                textContent = rawContent,
                sentTime = sentTime,
                expansion = expansion ?: emptyMap(),
            )
        }

        internal fun Message.toExpansionUpdate(updatedExpansion: Map<String, String>?): IMMessageExpansionUpdate? {
            val messageUId = uId ?: ""
            val conversationTargetId = targetId ?: ""
            val expansionMap = updatedExpansion ?: emptyMap()
            if (messageUId.isBlank() || conversationTargetId.isBlank() || expansionMap.isEmpty()) return null
            return IMMessageExpansionUpdate(messageUId, conversationTargetId, expansionMap)
        }
    }
}
