/*
 * A process-wide singleton shares conversation-list state between the IM SDK list and app business
 * data: a business snapshot flow, the SDK's current target ids, two aggregate rows and a warm
 * cache of SDK rows. Callers bind an identity scope first. updateWarmCache stores rows under a
 * scope, and cachedRowsForCurrentScope returns them only while that scope still matches the bound
 * one. Refresh and expired-delete requests are sent through buffered shared flows with tryEmit, so
 * emitting never suspends. reset returns every field to its initial state.
 */
package com.solnevan.talent.domain.common.messages.session

import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import io.rong.imkit.conversationlist.model.BaseUiConversation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object ConversationListBridge {

    data class BusinessScope(
        val userId: Int,
        val entityType: String,
        val entityId: Int,
        val filter: String,
        val jobId: Int,
    )

    data class BusinessSnapshot(
        val byTargetId: Map<String, ConversationItem> = emptyMap(),
        val filter: String = "all",
        val allowedTargetIds: Set<String>? = null,
        val isRecruiter: Boolean = false,
        val chatDisplayDay: Int = DEFAULT_CHAT_DISPLAY_DAY,
        val chatDisplayDayLoaded: Boolean = false,
        val scope: BusinessScope? = null,
    ) {
        /**
         * Dimming and the unsuitable aggregate apply only to a recruiter on the "all" filter,
         * while the hello aggregate applies to any role on "all".
         */
        val dimStaleRows: Boolean
            get() = isRecruiter && filter == "all"

        val aggregateHello: Boolean
            get() = filter == "all"

        val aggregateUnsuitable: Boolean
            get() = isRecruiter && filter == "all"
    }

    data class ListAggregate(
        val representativeTargetId: String,
        val title: String,
        val unreadTotal: Int,
        val preview: String? = null,
    )

    data class WarmScope(
        val userId: Int,
        val entityType: String,
        val entityId: Int,
        val sdkUserId: String? = null,
    ) {
        /**
         * The three ids must be equal, and a null or blank sdkUserId on either side acts as a
         * wildcard: (1,"a",2,null) matches (1,"a",2,"x"), but "x" against "y" does not.
         */
        fun matches(other: WarmScope): Boolean {
            if (userId != other.userId || entityType != other.entityType || entityId != other.entityId) return false
            val mine = sdkUserId?.takeIf { it.isNotBlank() }
            val theirs = other.sdkUserId?.takeIf { it.isNotBlank() }
            return mine == null || theirs == null || mine == theirs
        }
    }

    const val DEFAULT_CHAT_DISPLAY_DAY = 20
    const val UNSUITABLE_AGGREGATE_TITLE = "不合适的求职者"

    @Volatile
    var helloAggregate: ListAggregate? = null

    @Volatile
    var unsuitableAggregate: ListAggregate? = null

    val business = MutableStateFlow(BusinessSnapshot())

    /** SDK(RongCloud)当前列表内 targetId；null 表示尚未 warm */
    val sdkTargetIds = MutableStateFlow<Set<String>?>(null)

    /**
     * Bumped on every cache replacement and on reset, so observers know to re-read
     * cachedRowsForCurrentScope.
     */
    val warmCacheVersion = MutableStateFlow(0)

    @Volatile
    private var cachedWarmScope: WarmScope? = null

    @Volatile
    private var currentWarmScope: WarmScope? = null

    @Volatile
    private var cachedWarmRows: List<BaseUiConversation> = emptyList()

    @Volatile
    private var cachedWarmSignature: List<String> = emptyList()

    val hiddenTargetIds: Set<String>
        get() = AppIMProvider.SYSTEM_PLACEHOLDER_TARGET_IDS

    /**
     * A request emitted with no collector subscribed is not kept, and when all 4 buffer slots are
     * full tryEmit returns false and drops it.
     */
    val refreshRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 4)

    fun requestBusinessRefresh(force: Boolean = false) {
        refreshRequests.tryEmit(force)
    }

    val expiredConversationDeleteRequests =
        MutableSharedFlow<Int>(extraBufferCapacity = 32)

    /**
     * 会话已过期：用 business 快照里的 convId 通知 App 端删除。
     */
    fun requestExpiredConversationBusinessDelete(targetId: String) {
        if (targetId.isBlank()) return
        // A target missing from the snapshot, or one whose convId is zero or negative, emits
        // nothing.
        val convId = business.value.byTargetId[targetId]?.convId ?: return
        if (convId > 0) {
            expiredConversationDeleteRequests.tryEmit(convId)
        }
    }

    fun bindIdentityScope(
        userId: Int,
        entityType: String,
        entityId: Int,
        sdkUserId: String?,
    ) {
        bindIdentityScope(WarmScope(userId, entityType, entityId, sdkUserId))
    }

    fun bindIdentityScope(scope: WarmScope) {
        // 只切换 current scope；cachedWarm* 保留，读取时按 current scope 匹配过滤。
        currentWarmScope = scope
    }

    fun currentWarmScope(): WarmScope? = currentWarmScope

    fun hasWarmCacheForCurrentScope(): Boolean = cachedRowsForCurrentScope().isNotEmpty()

    fun cachedRowsForCurrentScope(): List<BaseUiConversation> {
        val current = currentWarmScope ?: return emptyList()
        val cached = cachedWarmScope ?: return emptyList()
        return if (current.matches(cached)) cachedWarmRows else emptyList()
    }

    fun updateWarmCache(rows: List<BaseUiConversation>) {
        // Does nothing when no scope has been bound.
        updateWarmCache(currentWarmScope ?: return, rows)
    }

    fun updateWarmCache(
        scope: WarmScope,
        rows: List<BaseUiConversation>,
    ) {
        val visibleRows =
            rows
                .filter { row ->
                    val targetId = row.mCore?.targetId
                    targetId.isNullOrBlank().not() &&
                        hiddenTargetIds.contains(targetId).not()
                }
        // If every row is hidden or has no target id, the previous cache is kept, not cleared.
        if (visibleRows.isEmpty()) return
        // Each row's target id, send time, unread count and top flag form one entry, so a change
        // to any of them, or to row order, counts as new content.
        val signature = visibleRows.map { row ->
            val core = row.mCore
            "${core.targetId}:${core.sentTime}:${core.unreadMessageCount}:${core.isTop}"
        }
        // The same scope with an identical signature skips the write, so warmCacheVersion does not
        // change.
        if (cachedWarmScope?.matches(scope) == true && signature == cachedWarmSignature) {
            return
        }
        cachedWarmScope = scope
        cachedWarmRows = visibleRows
        cachedWarmSignature = signature
        warmCacheVersion.value += 1
    }

    fun bindRole(isRecruiter: Boolean) {
        val prev = business.value
        // copy keeps the filter, map and scope and changes only the role.
        business.value = prev.copy(isRecruiter = isRecruiter)
    }

    fun reset() {
        business.value = BusinessSnapshot()
        sdkTargetIds.value = null
        helloAggregate = null
        unsuitableAggregate = null
        currentWarmScope = null
        cachedWarmScope = null
        cachedWarmRows = emptyList()
        cachedWarmSignature = emptyList()
        // The version is bumped after clearing so observers see the now-empty cache.
        warmCacheVersion.value += 1
    }
}
