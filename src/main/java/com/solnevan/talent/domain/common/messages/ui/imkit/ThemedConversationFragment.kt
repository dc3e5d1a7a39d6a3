/*
 * Extends IMKit's conversation screen. It applies the app's bridge theme, keeps the message list
 * hidden until the first non-empty message snapshot or a timeout and then fades it in, and scrolls
 * to a message chosen by sent time. It also offers targeted row refreshes. The message LiveData
 * feeds two observers: one handles the reveal and first-frame signal, and the other handles the
 * located-message scroll. Both are bound in onViewCreated. setLocatedMessageSentTime only affects
 * a view if it is called before that view's onViewCreated, because the value is read once there.
 * The located scroll clears the value once a position resolves, and scrollToLatestMessage is
 * skipped while the value is still pending.
 */
package com.solnevan.talent.domain.common.messages.ui.imkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevan.talent.R
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.clientErrorReporter
import com.solnevan.talent.domain.common.messages.session.ChatFirstFrameBridge
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.model.UiMessage
import io.rong.imlib.model.Conversation

/**
 * Applies the app's IMKit bridge theme to the [ConversationFragment]'s internal
 * IMKit views through its layout inflater.
 *
 * Teardown guard: [onDestroyView] sets
 * [LinearLayoutManager.setRecycleChildrenOnDetach] before delegating. If the
 * IMKit `onDestroyView` body throws a NullPointerException from the
 * ConversationConfig/MessageViewModel frames, it is caught and reported
 * (channel=sdk); any other NullPointerException is rethrown.
 */
class ThemedConversationFragment : ConversationFragment() {

    /**
     * Sent time of the message to position on; 0 means none. It gates scrollToLatestMessage and is
     * cleared by the located-scroll observer.
     */
    private var locatedMessageSentTime: Long = 0L
    /**
     * Shared by the reveal timeout runnable and the snapshot observer, so whichever path runs
     * second does not fade the list in again. It is reset on every view creation.
     */
    private var firstContentRendered: Boolean = false

    /**
     * Sets the sent time of the message to scroll to once messages load;
     * values <= 0 clear it.
     */
    fun setLocatedMessageSentTime(sentTime: Long) {
        // Non-positive input collapses to the "none" value, e.g. -5 gives 0, while 1700 is kept.
        locatedMessageSentTime = sentTime.takeIf { it > 0L } ?: 0L
    }

    /**
     * Scrolls to the latest message unless a located message is pending.
     */
    fun scrollToLatestMessage() {
        // A pending located message wins, so this call does not undo the located scroll.
        if (locatedMessageSentTime > 0L) return
        val list = mList ?: return
        // Posted, so the item count is read when the runnable runs rather than at call time.
        list.post {
            val itemCount = list.adapter?.itemCount ?: 0
            if (itemCount <= 0) return@post
            val layoutManager = list.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // For 30 items this targets position 29, with its top edge aligned to the list's
                // top.
                layoutManager.scrollToPositionWithOffset(itemCount - 1, 0)
            } else {
                list.scrollToPosition(itemCount - 1)
            }
        }
    }

    /**
     * Refreshes a single row when its RC message uniqueId is known, or falls back
     * to all custom interactive cards for broad refresh callers.
     */
    fun notifyMessageChanged(messageUniqueId: String) {
        if (messageUniqueId.isBlank()) {
            notifyInteractiveCardsChanged()
            return
        }
        val list = mList ?: return
        // The position comes from the current LiveData snapshot and assumes its order matches
        // adapter positions. A uId found at index 4 refreshes row 4.
        val position = mMessageViewModel?.uiMessageLiveData?.value
            ?.indexOfFirst { it.message?.uId == messageUniqueId }
            ?.takeIf { it >= 0 }
        if (position == null) {
            notifyInteractiveCardsChanged()
            return
        }
        list.post {
            val adapter = list.adapter ?: return@post
            // Bounds are checked again at post time in case the adapter shrank meanwhile.
            if (position < adapter.itemCount) adapter.notifyItemChanged(position)
        }
    }

    /**
     * Refreshes only the rows holding custom interactive cards ("App:BusinessCard" messages).
     */
    fun notifyInteractiveCardsChanged() {
        val list = mList ?: return
        // The snapshot is taken before posting, so the indices refer to this list even if LiveData
        // changes before the runnable runs.
        val messages = mMessageViewModel?.uiMessageLiveData?.value.orEmpty()
        list.post {
            val adapter = list.adapter ?: return@post
            messages.forEachIndexed { index, message ->
                if (index < adapter.itemCount && message.objectName == "App:BusinessCard") {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned over a themed wrapper context, so every view it inflates resolves
        // attributes from the bridge style layered over the fragment's context.
        return inflater.cloneInContext(
            ContextThemeWrapper(inflater.context, R.style.Theme_App_RongImKitBridge),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation, rebind the conversation from the target id argument.
        if (savedInstanceState != null) {
            // Only the private conversation type is rebound; a missing or blank id skips
            // rebinding. This runs before super.onCreate, so the conversation is bound before the
            // base creation logic executes.
            arguments?.getString(ARG_TARGET_ID)?.takeIf { it.isNotBlank() }?.let {
                initConversation(it, Conversation.ConversationType.PRIVATE, arguments)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessagePerfTrace.mark("chat_fragment_view_created")
        // Share one recycled view pool across chat instances.
        mList?.setRecycledViewPool(SharedChatItemPool.pool)
        // The first-frame bridge is reset per target before the snapshot observer can mark it
        // ready.
        mMessageViewModel?.curTargetId?.let { ChatFirstFrameBridge.reset(it) }
        // The reveal flag must be reset before the snapshot observer is bound, since that observer
        // reads it.
        prepareFirstContentReveal()
        bindMessageSnapshotObserver()
        bindLocatedMessageScroll()
    }

    private fun prepareFirstContentReveal() {
        firstContentRendered = false
        val list = mList ?: return
        // The list starts invisible. If no content arrives within 700 ms, e.g. in an empty
        // conversation, it fades in over 120 ms anyway.
        list.alpha = 0f
        list.postDelayed({
            if (firstContentRendered) return@postDelayed
            list.animate().alpha(1f).setDuration(REVEAL_DURATION_MS).start()
        }, REVEAL_TIMEOUT_MS)
    }

    override fun onDestroyView() {
        val list = mList
        // Recycle children on detach before IMKit tears the view down.
        (list?.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
        try {
            super.onDestroyView()
        } catch (e: NullPointerException) {
            // Only the known IMKit teardown NPEs are swallowed, and they are reported
            // (channel=sdk); anything else is rethrown.
            val isTeardownRace = e.stackTrace.any { frame ->
                (frame.className.endsWith("ConversationConfig") && frame.methodName == "isEnableMultiDeviceSync") ||
                    (frame.className.endsWith("MessageViewModel") && frame.methodName == "syncConversationUnReadStatus")
            }
            if (!isTeardownRace) throw e
            reportImKitTeardownNpe(e)
        }
    }

    /** Reports a caught IMKit teardown NPE as channel=sdk. Fire-and-forget; reporter-null safe. */
    private fun reportImKitTeardownNpe(error: NullPointerException) {
        // The first IMKit frame names the crash location; without one, a generic onDestroyView
        // label is used.
        val frame = error.stackTrace.firstOrNull { it.className.startsWith("io.rong.") }
        // runCatching keeps reporting failures from escaping onDestroyView. The inner return
        // leaves this method when there is no context or no reporter.
        runCatching {
            val reporter = context?.applicationContext?.clientErrorReporter() ?: return
            reporter.report(
                ApiErrorReport(
                    "client/im-sdk",
                    "rongcloud",
                    frame?.let { "${it.className}.${it.methodName}" }
                        ?: "ConversationFragment.onDestroyView",
                    "conversationIdentifier != null",
                    "null",
                    message = "imkit teardown npe: ${error.message.orEmpty().take(120)}",
                    errorKind = "sdk",
                    reportOnly = true,
                ),
            )
        }
    }

    private fun bindMessageSnapshotObserver() {
        val viewModel = mMessageViewModel ?: return
        val liveData = viewModel.uiMessageLiveData ?: return
        // The observer is scoped to the view lifecycle, so it is dropped with the view.
        liveData.observe(viewLifecycleOwner) { messages ->
            val count = messages?.size ?: 0
            MessagePerfTrace.mark("chat_fragment_message_snapshot", "count=$count")
            // Every snapshot is traced, but the reveal happens at most once per view. Empty
            // snapshots keep waiting, and the timeout covers them.
            if (firstContentRendered) return@observe
            if (count <= 0) return@observe
            firstContentRendered = true
            MessagePerfTrace.mark("chat_fragment_first_content", "count=$count")
            mList?.let { list ->
                OneShotPreDrawListener.add(list) {
                    MessagePerfTrace.mark("chat_first_message_draw")
                    mList?.animate()?.alpha(1f)?.setDuration(REVEAL_DURATION_MS)?.start()
                }
            }
            mMessageViewModel?.curTargetId?.let(ChatFirstFrameBridge::markReady)
        }
    }

    private fun bindLocatedMessageScroll() {
        // The sent time is captured once, so later setter calls do not retarget this view's
        // observer.
        val sentTime = locatedMessageSentTime
        if (sentTime <= 0L) return
        val viewModel = mMessageViewModel ?: return
        val liveData = viewModel.uiMessageLiveData ?: return
        val list = mList ?: return
        // Flipped to false by a user drag. The observer checks it on the next emission and
        // unregisters itself.
        var shouldAutoScroll = true
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    shouldAutoScroll = false
                }
            }
        })
        val observer = object : Observer<List<UiMessage>> {
            override fun onChanged(value: List<UiMessage>) {
                // The view model's lookup is tried first; any negative result falls back to the
                // nearest-time search.
                val position = mMessageViewModel?.findPositionBySendTime(sentTime)
                    ?.takeIf { it >= 0 }
                    ?: nearestPositionBySentTime(value, sentTime)
                if (position < 0) return
                // Clearing the value re-enables scrollToLatestMessage. Until the user drags, every
                // later emission scrolls to the resolved position again.
                locatedMessageSentTime = 0L
                // Once the user has dragged the list, stop positioning and drop the observer.
                if (!shouldAutoScroll) {
                    liveData.removeObserver(this)
                    return
                }
                list.post {
                    (list.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(position, 0)
                        ?: list.scrollToPosition(position)
                }
            }
        }
        liveData.observe(viewLifecycleOwner, observer)
    }

    private fun nearestPositionBySentTime(
        messages: List<UiMessage>,
        sentTime: Long,
    ): Int {
        // Returns -1 for an empty list, or when the closest message is more than 2000 ms away.
        if (messages.isEmpty()) return -1
        var bestPosition = -1
        var bestDelta = Long.MAX_VALUE
        messages.forEachIndexed { index, message ->
            val delta = kotlin.math.abs(message.sentTime - sentTime)
            // Strict comparison keeps the earlier index on ties. For a target of 10000 and
            // messages sent at 7000, 11500 and 12000, the deltas are 3000, 1500 and 2000, so index
            // 1 wins and is within the window.
            if (delta < bestDelta) {
                bestDelta = delta
                bestPosition = index
            }
        }
        return if (bestDelta <= LOCATED_MESSAGE_NEAREST_WINDOW_MS) bestPosition else -1
    }

    companion object {
        /**
         * Argument key read in onCreate to rebind a private conversation on recreation.
         */
        const val ARG_TARGET_ID: String = "imkit_chat_target_id"

        const val REVEAL_TIMEOUT_MS: Long = 700L
        const val REVEAL_DURATION_MS: Long = 120L
        const val LOCATED_MESSAGE_NEAREST_WINDOW_MS: Long = 2_000L
    }
}
