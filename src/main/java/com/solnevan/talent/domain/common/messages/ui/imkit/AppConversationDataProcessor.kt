/*
 * Filters the IM SDK's conversation list down to private chats whose target id is non-blank and
 * not in the bridge's hidden set. For recruiters, once the business snapshot has loaded with a
 * positive day window, it also drops conversations whose last message is older than that window.
 * Each expired conversation it drops gets local cleanup through IMCenter and RongCoreClient, plus
 * a business-side delete request through the bridge. A companion-level in-flight set, shared by
 * all instances, stops a second cleanup for the same target from starting until conversation
 * removal reports back.
 */
package com.solnevan.talent.domain.common.messages.ui.imkit

import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import io.rong.imkit.IMCenter
import io.rong.imkit.config.BaseDataProcessor
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * 融云会话列表的数据处理器。
 *
 * - **类型**：仅放行 [Conversation.ConversationType.PRIVATE]，且不做聚合。
 * - **对象级**：`targetId` 为空或在 [ConversationListBridge.hiddenTargetIds] 中的一律过滤。
 * - **业务声明的时间窗**：仅当招聘者侧 `chatDisplayDayLoaded == true` 且 `chatDisplayDay > 0` 时，
 *   按「距上条消息时刻」叠加一层水位线；业务快照未加载前不做时间过滤。
 * - **本地时间窗过期**：过期会话在 List 阶段直接过滤，同时清理本地会话并请求业务侧删除。
 */
class AppConversationDataProcessor : BaseDataProcessor<Conversation>() {

    override fun isGathered(type: Conversation.ConversationType): Boolean = false

    override fun supportedTypes(): Array<Conversation.ConversationType> =
        arrayOf(Conversation.ConversationType.PRIVATE)

    /**
     * Keeps the input order. For example, with chatDisplayDay = 3 dayMs is 259,200,000, so a
     * conversation whose sentTime is 4 days ago is removed, while one with sentTime 0 is kept
     * because it has no known time.
     */
    override fun filtered(data: MutableList<Conversation>): MutableList<Conversation> {
        val business = ConversationListBridge.business.value
        val applyDayWatermark = business.isRecruiter && business.chatDisplayDayLoaded && business.chatDisplayDay > 0
        // coerceAtLeast(1) keeps dayMs positive even when chatDisplayDay is 0 or negative; in that
        // case applyDayWatermark is false and dayMs is not used.
        val dayMs = business.chatDisplayDay.coerceAtLeast(1) * 24L * 60L * 60L * 1000L
        val now = System.currentTimeMillis()
        val result = ArrayList<Conversation>(data.size)
        for (conversation in data) {
            val targetId = conversation.targetId.orEmpty()
            // The hidden check runs before the expiry check, so hidden conversations are skipped
            // without any cleanup or delete request.
            if (targetId.isBlank() || ConversationListBridge.hiddenTargetIds.contains(targetId)) continue
            val sentTime = conversation.sentTime
            if (applyDayWatermark && sentTime > 0L && now - sentTime > dayMs) {
                cleanupExpiredConversation(targetId)
                // This request is made on every pass that sees the expired conversation; only the
                // local cleanup is deduplicated by the in-flight set.
                ConversationListBridge.requestExpiredConversationBusinessDelete(targetId)
                continue
            }
            result.add(conversation)
        }
        return result
    }

    /**
     * Clears unread state, local messages and history, then removes the conversation. Only the
     * removeConversation callback releases the in-flight mark, because the other calls pass null
     * or ignore their results.
     */
    private fun cleanupExpiredConversation(targetId: String) {
        // 同一 target 的清理进行中时不重复发起
        if (!markCleanupInFlight(targetId)) return

        val type = Conversation.ConversationType.PRIVATE
        IMCenter.getInstance().clearMessagesUnreadStatus(type, targetId, null)
        IMCenter.getInstance().clearMessages(type, targetId, null)
        IMCenter.getInstance().cleanHistoryMessages(
            type,
            targetId,
            0L,
            true,
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() = Unit

                override fun onError(errorCode: RongIMClient.ErrorCode) = Unit
            },
        )
        RongCoreClient.getInstance().removeConversation(
            type,
            targetId,
            true,
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    clearCleanupInFlight(targetId)
                }

                // If the core removal fails, it falls back to IMCenter removal and releases the
                // mark anyway, so a later pass can try the cleanup again.
                override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) {
                    IMCenter.getInstance().removeConversation(type, targetId, null)
                    clearCleanupInFlight(targetId)
                }
            },
        )
    }

    companion object {
        /**
         * This set is touched both from filtered and from SDK callbacks, so every access locks on
         * the set itself.
         */
        private val cleanupInFlightTargetIds: MutableSet<String> = LinkedHashSet()

        /**
         * Returns false when the target is already marked, which makes cleanupExpiredConversation
         * return without doing anything.
         */
        private fun markCleanupInFlight(targetId: String): Boolean {
            synchronized(cleanupInFlightTargetIds) {
                return cleanupInFlightTargetIds.add(targetId)
            }
        }

        private fun clearCleanupInFlight(targetId: String) {
            synchronized(cleanupInFlightTargetIds) {
                cleanupInFlightTargetIds.remove(targetId)
            }
        }
    }
}
