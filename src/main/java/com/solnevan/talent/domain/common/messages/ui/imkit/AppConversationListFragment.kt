/*
 * Conversation list fragment built on imkit's list that decides when a snapshot counts as accepted
 * and then renders a business-filtered, aggregated list. A snapshot can come from the SDK
 * LiveData, from the warm cache in ConversationListBridge, or from timed fallbacks: 400 ms after
 * an initial empty callback, or 800 ms after subscribing. Business filtering is not rendered until
 * one snapshot has been accepted. applyBusinessFilter publishes visible target ids and the warm
 * cache, folds "unsuitable" chats and recommend-resume card chats into entry rows, and skips
 * setDataCollection when nothing visible changed. While the list is scrolling, rendering is
 * deferred until it goes idle.
 */
package com.solnevan.talent.domain.common.messages.ui.imkit

import com.solnevan.talent.domain.common.messages.model.ConversationItem
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.solnevan.talent.core.im.BusinessCardMessage
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge.ListAggregate
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imkit.conversationlist.ConversationListAdapter
import io.rong.imkit.conversationlist.ConversationListFragment
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.widget.refresh.api.RefreshLayout
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 会话项中影响业务渲染的字段拼成的键，字段间以 \u001f 分隔。 */
fun conversationBusinessRenderKey(item: ConversationItem?): String {
    // A null item gives an empty key. A null peer or null field is joined as the text "null", so a
    // missing value and a present value still produce different keys.
    if (item == null) return ""
    val peer = item.peer
    val activeData = peer?.isActiveData
    return listOf(
        item.convId,
        item.isUnsuitableConversation,
        item.displayName,
        item.displayConversationJobName,
        item.displayMeta,
        item.displayPreview,
        peer?.avatar,
        peer?.isFavorited,
        peer?.isActive,
        activeData?.title,
        activeData?.backgroundColor,
        activeData?.textColor,
        activeData?.borderColor,
    ).joinToString("\u001f")
}

/**
 * App 端会话列表 Fragment：在 imkit [ConversationListFragment] 基础上接入业务过滤、
 * 进场缓存、「不合适」/「打招呼」聚合入口行，并统一 `im_bg_card` 背景。
 */
class AppConversationListFragment : ConversationListFragment() {

    /**
     * Raw accepted rows from the SDK or the warm cache, before filtering; every
     * applyBusinessFilter call rebuilds the visible list from these.
     */
    private var sdkConversations: List<BaseUiConversation> = emptyList()

    /** 已处理过 SDK 首次回调（含空列表）。 */
    var firstSdkCallbackHandled: Boolean = false

    /** 已接受一份快照（SDK、缓存或空态兜底），之后才会渲染业务过滤结果。 */
    var sdkSnapshotAccepted: Boolean = false

    /**
     * Pending 400 ms check after the first empty SDK callback; it is cancelled whenever any
     * snapshot gets accepted first.
     */
    private var initialEmptyConfirmJob: Job? = null

    /**
     * Per-row strings from the last setDataCollection; together with the id order, they decide
     * whether a render can be skipped.
     */
    private var lastRenderedSignature: List<String> = emptyList()

    /* ---------------- 创建 adapter 并设置空态视图 ---------------- */
    override fun onResolveAdapter(): ConversationListAdapter {
        // 直接写入父类的 `mAdapter` 字段。
        return ConversationListAdapter().also { adapter ->
            mAdapter = adapter
            mAdapter?.setEmptyView(io.rong.imkit.R.layout.rc_conversationlist_empty_view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MessagePerfTrace.mark("list_fragment_view_created")
        super.onViewCreated(view, savedInstanceState)
        applyConversationListBackground(view)
        // This runs after super, so the background and warm cache are applied to the views set up
        // by the base class.
        applyWarmCacheIfAvailable()
    }

    /**
     * SDK 监听：业务过滤 + 进场缓存 + 启动 800ms 兜底。
     *
     *  1. [ConversationListBridge.business] 变化且已接受过快照 → 应用业务过滤（滚动中则延后）。
     *  2. [ConversationListBridge.warmCacheVersion] 变化且尚未接受快照 → 尝试用缓存填充列表。
     *  3. 800 ms 后仍未接受任何快照 → 按空列表渲染一次。
     */
    override fun subscribeUi() {
        MessagePerfTrace.mark("list_fragment_subscribe")
        super.subscribeUi()
        // A null LiveData value is treated as an empty list and goes through the same first-empty
        // handling.
        mConversationListViewModel?.conversationListLiveData?.observe(viewLifecycleOwner) { conversations ->
            handleSdkConversationSnapshot(conversations ?: emptyList())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    ConversationListBridge.business.collect {
                        if (sdkSnapshotAccepted) {
                            // While the list scrolls, the base class's delayRefresh flag is set
                            // instead; the idle scroll listener below then re-applies the filter.
                            if (mNewState == RecyclerView.SCROLL_STATE_IDLE) {
                                applyBusinessFilter()
                            } else {
                                delayRefresh = true
                            }
                        }
                    }
                }
                launch {
                    ConversationListBridge.warmCacheVersion.collect {
                        if (!sdkSnapshotAccepted) applyWarmCacheIfAvailable()
                    }
                }
                launch {
                    // repeatOnLifecycle restarts this block every time the view re-enters STARTED,
                    // so the timer runs again, but it does nothing once a snapshot is accepted.
                    delay(STARTUP_EMPTY_FALLBACK_MS)
                    if (!sdkSnapshotAccepted) {
                        MessagePerfTrace.mark("list_startup_empty_fallback")
                        // SDK 这一轮没有回调，按空列表渲染，不再让列表一直挂着。
                        firstSdkCallbackHandled = true
                        sdkSnapshotAccepted = true
                        renderAcceptedSnapshot()
                    }
                }
            }
        }
        mList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Re-filters on every idle state. Repeated calls with unchanged data stop at the
                // signature check in applyBusinessFilter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && sdkSnapshotAccepted) {
                    applyBusinessFilter()
                }
            }
        })
    }

    override fun onDestroyView() {
        MessagePerfTrace.mark("list_fragment_destroy_view")
        // The confirm job is cancelled and cleared before the base class tears the view down.
        initialEmptyConfirmJob?.cancel()
        initialEmptyConfirmJob = null
        super.onDestroyView()
    }

    override fun onConversationListRefresh(refreshLayout: RefreshLayout) {
        // The card background is re-applied on every pull before the SDK refresh; a business
        // refresh is then requested so both sources reload.
        view?.let { root -> applyRefreshLayoutBackground(refreshLayout, root) }
        super.onConversationListRefresh(refreshLayout)
        ConversationListBridge.requestBusinessRefresh()
    }

    /* ---------------- bg_card 背景统一 ---------------- */

    private fun applyConversationListBackground(root: View) {
        val cardColor = ContextCompat.getColor(root.context, com.solnevan.talent.R.color.im_bg_card)
        root.setBackgroundColor(cardColor)
        mList?.setBackgroundColor(cardColor)
        mRefreshLayout?.let { applyRefreshLayoutBackground(it, root) }
    }

    /**
     * Sets the layout, header, footer and primary colors all to im_bg_card, so no part of the
     * refresh layout shows a different color during a pull.
     */
    private fun applyRefreshLayoutBackground(refreshLayout: RefreshLayout, root: View) {
        val cardColor = ContextCompat.getColor(root.context, com.solnevan.talent.R.color.im_bg_card)
        refreshLayout.getLayout()?.setBackgroundColor(cardColor)
        refreshLayout.getRefreshHeader()?.run {
            setPrimaryColors(cardColor, cardColor)
            view?.setBackgroundColor(cardColor)
        }
        refreshLayout.getRefreshFooter()?.run {
            setPrimaryColors(cardColor, cardColor)
            view?.setBackgroundColor(cardColor)
        }
        refreshLayout.setPrimaryColors(cardColor, cardColor)
    }

    /* ---------------- SDK + 进场缓存管线 ---------------- */

    private fun handleSdkConversationSnapshot(next: List<BaseUiConversation>) {
        val startedAt = MessagePerfTrace.now()
        // A non-empty snapshot is accepted immediately and cancels any pending empty confirmation.
        if (next.isNotEmpty()) {
            initialEmptyConfirmJob?.cancel()
            sdkConversations = next
            sdkSnapshotAccepted = true
            firstSdkCallbackHandled = true
            renderAcceptedSnapshot()
            MessagePerfTrace.since("list_sdk_snapshot_non_empty", startedAt, "size=${next.size}")
            return
        }

        // The first empty callback is not trusted: the warm cache is tried first, otherwise the
        // list waits 400 ms before accepting empty.
        if (!firstSdkCallbackHandled) {
            firstSdkCallbackHandled = true
            if (!applyWarmCacheIfAvailable()) {
                scheduleInitialEmptyConfirmation()
            }
            MessagePerfTrace.since("list_sdk_snapshot_initial_empty", startedAt)
            return
        }

        // 首次回调之后的空快照按真实结果渲染。
        initialEmptyConfirmJob?.cancel()
        sdkConversations = emptyList()
        sdkSnapshotAccepted = true
        renderAcceptedSnapshot()
        MessagePerfTrace.since("list_sdk_snapshot_empty", startedAt)
    }

    /**
     * 进场立即用 `ConversationListBridge.cachedRowsForCurrentScope()` 填列表，避免空白。
     * 已有数据就跳过。
     */
    fun applyWarmCacheIfAvailable(): Boolean {
        val rows = ConversationListBridge.cachedRowsForCurrentScope()
        // The cache is applied only when it has rows and the adapter is still empty. A true result
        // tells callers that no empty fallback is needed.
        if (rows.isNotEmpty() && mAdapter?.data.isNullOrEmpty()) {
            MessagePerfTrace.mark("list_warm_cache_apply", "size=${rows.size}")
            initialEmptyConfirmJob?.cancel()
            sdkConversations = rows
            sdkSnapshotAccepted = true
            // This calls applyBusinessFilter directly, regardless of scroll state. updateWarmCache
            // = false stops the cache rows from being written back into the cache.
            applyBusinessFilter(updateWarmCache = false)
            return true
        }
        return false
    }

    private fun scheduleInitialEmptyConfirmation() {
        initialEmptyConfirmJob?.cancel()
        // After the delay it does nothing if a snapshot was accepted meanwhile; otherwise it tries
        // the warm cache once more and falls back to an empty list.
        initialEmptyConfirmJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(INITIAL_EMPTY_CONFIRM_DELAY_MS)
            if (sdkSnapshotAccepted) return@launch
            if (!applyWarmCacheIfAvailable()) {
                sdkConversations = emptyList()
                sdkSnapshotAccepted = true
                renderAcceptedSnapshot()
            }
        }
    }

    fun renderAcceptedSnapshot() {
        // Renders now only when the list is idle; otherwise the render waits for the next idle
        // scroll state.
        if (mNewState == RecyclerView.SCROLL_STATE_IDLE) {
            applyBusinessFilter()
        } else {
            delayRefresh = true
        }
    }

    private fun applyBusinessFilter(updateWarmCache: Boolean = true) {
        // Steps in order: visibility filter, publish ids and warm cache, allowed-set filter,
        // unsuitable folding, hello folding, reordering, then a signature check before touching
        // the adapter.
        if (!sdkSnapshotAccepted) return
        val renderStartedAt = MessagePerfTrace.now()
        val adapter = mAdapter ?: return
        val state = ConversationListBridge.business.value

        val sdkRows = sdkConversations.filter { row ->
            val core = row.mCore
            core != null && core.conversationType == Conversation.ConversationType.PRIVATE &&
                !core.targetId.isNullOrBlank() &&
                !ConversationListBridge.hiddenTargetIds.contains(core.targetId)
        }
        // Published before the allowedTargetIds filter, so it holds every visible private target,
        // not just the ones shown.
        ConversationListBridge.sdkTargetIds.value = sdkRows
            .map { it.mCore.targetId }
            .toCollection(linkedSetOf())

        if (updateWarmCache) ConversationListBridge.updateWarmCache(sdkRows)

        // With the unsuitable filter and no allowed set, the list is emptied and the method
        // returns early, leaving the aggregates and lastRenderedSignature unchanged.
        if (state.filter == "unsuitable" && state.allowedTargetIds == null) {
            adapter.setDataCollection(emptyList())
            return
        }

        val allowed = state.allowedTargetIds
        val baseRows = if (allowed == null) sdkRows else sdkRows.filter { row ->
            allowed.contains(row.mCore.targetId)
        }

        // 不合适的会话只保留消息最新的一条作为「不合适的求职者」入口行，其余从列表移除。
        var unsuitableRows = baseRows
        // Example: unsuitable rows A (sentTime 10, unread 2), B (30, 1) and C (20, 0) give
        // representative B, unreadTotal 3 and preview "3个联系人". A and C are removed, and B stays
        // where it was.
        val unsuitableAggregate: ListAggregate? = if (!state.aggregateUnsuitable) null else {
            val list = baseRows.filter { row ->
                state.byTargetId[row.mCore.targetId]?.isUnsuitableConversation == true
            }
            if (list.isEmpty()) null else {
                val rep = list.maxBy { it.mCore.sentTime }
                val repId = rep.mCore.targetId
                val total = list.sumOf { it.mCore.unreadMessageCount }
                val aggregate = ListAggregate(
                    representativeTargetId = repId,
                    title = "不合适的求职者",
                    unreadTotal = total,
                    preview = "${list.size}个联系人",
                )
                val foldedIds = list.map { it.mCore.targetId }.toSet() - rep.mCore.targetId
                unsuitableRows = baseRows.filter { !foldedIds.contains(it.mCore.targetId) }
                aggregate
            }
        }
        ConversationListBridge.unsuitableAggregate = unsuitableAggregate

        // 推荐简历卡片会话合并为一条入口行，置于列表最前。
        var afterHello = unsuitableRows
        val helloAggregate: ListAggregate? = if (!state.aggregateHello) null else {
            // Works on the rows left after unsuitable folding. The latest card conversation is
            // kept and moved to the front, and every other card conversation is dropped.
            val list = unsuitableRows.filter(::isRecommendResumeCardConversation)
            if (list.isEmpty()) null else {
                val rep = list.maxBy { it.mCore.sentTime }
                val repId = rep.mCore.targetId
                val repUser = state.byTargetId[repId]
                val repName = repUser?.displayName?.takeIf(String::isNotBlank)
                    ?: RongUserInfoManager.getInstance().getUserInfo(repId)?.name
                    ?: ""
                // With the name "Li" the title becomes "Li等多位求职者在找工作"; with no name it is just
                // "多位求职者在找工作".
                val repDisplay = repName.takeIf(String::isNotBlank)?.let { "${it}等" } ?: ""
                val total = list.sumOf { it.mCore.unreadMessageCount }
                val aggregate = ListAggregate(
                    representativeTargetId = repId!!,
                    title = "${repDisplay}多位求职者在找工作",
                    unreadTotal = total,
                )
                afterHello = listOf(rep) + unsuitableRows.filterNot(::isRecommendResumeCardConversation)
                aggregate
            }
        }
        ConversationListBridge.helloAggregate = helloAggregate

        // 不合适入口行（与打招呼入口不是同一条时）移到列表末尾。
        var renderRows = afterHello
        // The aggregates are read back from the bridge right after being stored there.
        val unsuitableRepId = ConversationListBridge.unsuitableAggregate?.representativeTargetId
        val helloRepId = ConversationListBridge.helloAggregate?.representativeTargetId
        // When one row represents both aggregates, it stays first as the hello entry instead of
        // being moved to the end.
        if (unsuitableRepId != null && unsuitableRepId != helloRepId) {
            val repRow = renderRows.firstOrNull { it.mCore.targetId == unsuitableRepId }
            if (repRow != null) {
                renderRows = renderRows.filter { it.mCore.targetId != unsuitableRepId } + repRow
            }
        }

        // Each row's string combines SDK fields, the filter, the recruiter flag, the business
        // render key and that row's aggregate text, so a change to any of them forces a re-render.
        val renderSignature = renderRows.map { row ->
            val core = row.mCore
            val targetId = core.targetId
            val user = state.byTargetId[targetId]
            val aggregate = helloAggregate?.takeIf { it.representativeTargetId == targetId }
                ?: unsuitableAggregate?.takeIf { it.representativeTargetId == targetId }
            "${targetId}:${core.sentTime}:${core.unreadMessageCount}:${core.isTop}:" +
                "${state.filter}:${state.isRecruiter}:${conversationBusinessRenderKey(user)}:" +
                "${aggregate?.title}:${aggregate?.unreadTotal}:${aggregate?.preview}"
        }
        val beforeIds = adapter.data.orEmpty().mapNotNull { it.mCore?.targetId }
        val afterIds = renderRows.mapNotNull { it.mCore?.targetId }
        // Both checks must match. The id comparison catches adapter contents that differ from the
        // last render even when the signature is the same.
        if (renderSignature == lastRenderedSignature && beforeIds == afterIds) {
            MessagePerfTrace.since("list_set_data_skip_same", renderStartedAt, "size=${renderRows.size}")
            return
        }
        lastRenderedSignature = renderSignature
        adapter.setDataCollection(renderRows)
        MessagePerfTrace.since("list_set_data", renderStartedAt, "size=${renderRows.size}")
    }

    private fun isRecommendResumeCardConversation(conversation: BaseUiConversation): Boolean {
        // Only conversations whose latest message is an "App:BusinessCard" with non-blank rawJson
        // are checked; a parse failure counts as not a recommend-resume card.
        val core = conversation.mCore ?: return false
        if (core.objectName != "App:BusinessCard") return false
        val raw = (core.latestMessage as? BusinessCardMessage)?.rawJson
            ?.takeIf(String::isNotBlank)
            ?: return false
        return runCatching {
            BusinessCardRegistry.from(raw, core.objectName).cardType == BusinessCardType.RECOMMEND_RESUME
        }.getOrElse { false }
    }

    private companion object {
        const val INITIAL_EMPTY_CONFIRM_DELAY_MS = 400L
        const val STARTUP_EMPTY_FALLBACK_MS = 800L
    }
}
