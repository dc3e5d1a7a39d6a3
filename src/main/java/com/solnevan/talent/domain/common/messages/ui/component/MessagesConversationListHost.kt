/*
 * Hosts the chat kit's conversation list fragment inside Compose and routes its row taps and long
 * presses to the caller's callbacks. An AndroidView gets its FragmentContainerView from
 * ImHostViewCache, and its update block attaches an AppConversationListFragment only when the
 * container does not already show a live one. A failed attach sets a fallback flag that shows a
 * retry prompt; tapping the prompt bumps a retry token that update reads, so the attach runs
 * again. A DisposableEffect installs a behavior listener into the global conversation list config
 * and puts the previous one back on dispose, with a file-level variable tracking which listener is
 * current.
 */
package com.solnevan.talent.domain.common.messages.ui.component

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import com.solnevan.talent.domain.common.messages.ui.imkit.AppConversationListFragment
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import com.solnevan.talent.ui.theme.AppColor
import io.rong.imkit.config.ConversationListBehaviorListener
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imlib.model.Conversation

/**
 * Holds the listener this composable last installed, shared by every host instance, so disposal
 * can tell whether it still owns the global config slot before handing it to the newest host
 * still composed.
 */
private var installedConversationListListener: ConversationListBehaviorListener? = null

/** Listeners of hosts that are still composed, oldest first. */
private val activeConversationListListeners = mutableListOf<ConversationListBehaviorListener>()

/**
 * 消息列表入口：承载会话列表 Fragment，
 * 通过 BehaviorListener 接管点击与长按行为。
 */
@Composable
fun MessagesConversationListHost(
    activity: FragmentActivity?,
    containerId: Int,
    onConversationClick: (targetId: String, title: String?) -> Unit,
    onHelloAggregateClick: () -> Unit,
    onUnsuitableAggregateClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Without an activity there is no fragment manager to attach the list to, so only a static
    // error text is shown. Because of the early return, the listener effect below is never
    // installed in this case.
    if (activity == null) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "消息列表初始化失败",
                color = AppColor.placeholder
            )
        }
        return
    }
    // The listener is created once per containerId, so rememberUpdatedState lets it call the
    // newest callbacks without reinstalling when the caller passes new lambdas.
    val onConversationClickLatest = rememberUpdatedState(onConversationClick)
    val onHelloAggregateClickLatest = rememberUpdatedState(onHelloAggregateClick)
    val onUnsuitableAggregateClickLatest = rememberUpdatedState(onUnsuitableAggregateClick)
    val hostBackground = AppColor.bgCard.toArgb()
    // Keyed on containerId, so both this flag and the retry token reset when the container
    // changes.
    val showFallback = remember(containerId) { mutableStateOf(false) }
    // Update reads this value, so incrementing it invalidates update and forces another attach
    // attempt; otherwise the number only appears in the trace.
    val retryToken = remember(containerId) { mutableIntStateOf(0) }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                ImHostViewCache.obtain("list", activity) { currentId ->
                    MessagePerfTrace.mark("list_host_container_create", "id=$currentId")
                    FragmentContainerView(ctx).apply {
                        id = currentId.toInt()
                        setBackgroundColor(hostBackground)
                    }
                }
            },
            update = { view ->
                val currentRetry = retryToken.intValue
                view.setBackgroundColor(hostBackground)
                val current = activity.supportFragmentManager.findFragmentById(containerId)
                val alreadyAttached = current is AppConversationListFragment &&
                    current.view?.parent === view &&
                    !current.isRemoving
                if (alreadyAttached) {
                    // The fragment registered under containerId already has its view inside this
                    // host and is not being removed, so it is left alone. Clearing the flag hides
                    // any stale retry overlay.
                    showFallback.value = false
                } else {
                    MessagePerfTrace.mark("list_host_fragment_attach", "id=$containerId retry=$currentRetry")
                    // Otherwise the cache swaps in a new fragment under the given tag. The lambda
                    // passed before the factory sets showFallback, which draws the retry overlay
                    // over the host.
                    ImHostViewCache.replaceHostFragment(
                        activity,
                        "list",
                        view,
                        "imkit_conversation_list",
                        { showFallback.value = true }
                    ) { AppConversationListFragment() }
                }
            }
        )

        // The overlay comes after the AndroidView in the Box, so it is drawn on top and covers the
        // list with an opaque card background.
        if (showFallback.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.bgCard),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier
                        .clickable {
                            // The overlay is hidden first, and then the token goes from 0 to 1.
                            // That reruns update, which attaches again unless the fragment is now
                            // in place.
                            showFallback.value = false
                            retryToken.intValue++
                        }
                        .padding(16.dp),
                    text = "会话加载失败，点击重试",
                    color = AppColor.placeholder
                )
            }
        }
    }

    DisposableEffect(containerId) {
        val listener = object : ConversationListBehaviorListener {
            // Portrait taps and long presses return false, so they are not claimed here. Row taps
            // always return true.
            override fun onConversationPortraitClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                targetId: String?
            ): Boolean = false

            override fun onConversationPortraitLongClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                targetId: String?
            ): Boolean = false

            override fun onConversationLongClick(
                context: Context?,
                view: View?,
                uiConversation: BaseUiConversation?
            ): Boolean {
                // A null conversation gives an empty targetId, which finds no business item.
                val targetId = uiConversation?.mCore?.targetId.orEmpty()
                val business = ConversationListBridge.business.value
                val helloSnapshot = ConversationListBridge.helloAggregate
                val unsuitableSnapshot = ConversationListBridge.unsuitableAggregate
                val item = business.byTargetId[targetId]
                // An aggregate row counts only when its aggregation is switched on and its
                // representative id equals this row's id.
                val isHelloAggregate = helloSnapshot
                    ?.representativeTargetId == targetId && business.aggregateHello
                val isUnsuitableAggregate = unsuitableSnapshot
                    ?.representativeTargetId == targetId && business.aggregateUnsuitable
                // Returns true for aggregate rows and unsuitable conversations, and false for an
                // ordinary row whose item is missing or suitable.
                return isHelloAggregate || isUnsuitableAggregate || item?.isUnsuitableConversation == true
            }

            override fun onConversationClick(
                context: Context?,
                view: View?,
                uiConversation: BaseUiConversation?
            ): Boolean {
                // Returning true for a missing core or a blank id means these taps do nothing
                // further here.
                val core = uiConversation?.mCore ?: return true
                val targetId = core.targetId.orEmpty()
                if (targetId.isBlank()) {
                    return true
                }
                val helloSnapshot = ConversationListBridge.helloAggregate
                val business = ConversationListBridge.business.value
                // Aggregate checks run before the plain callback, so a representative row opens
                // its aggregate rather than its own chat. Hello is checked before unsuitable.
                if (business.aggregateHello && helloSnapshot?.representativeTargetId == targetId) {
                    onHelloAggregateClickLatest.value.invoke()
                    return true
                }
                if (business.aggregateUnsuitable &&
                    ConversationListBridge.unsuitableAggregate?.representativeTargetId == targetId
                ) {
                    onUnsuitableAggregateClickLatest.value.invoke()
                    return true
                }
                onConversationClickLatest.value.invoke(
                    targetId,
                    core.conversationTitle
                )
                return true
            }
        }
        // The config is process-wide, so this replaces whatever listener was set before.
        RongConfigCenter.conversationListConfig().setBehaviorListener(listener)
        installedConversationListListener = listener
        activeConversationListListeners.add(listener)

        onDispose {
            // Restores the newest listener of a host still composed only if this one is still
            // current. If another host installed a newer listener, disposing this one leaves the
            // newer one in place.
            activeConversationListListeners.remove(listener)
            if (installedConversationListListener === listener) {
                val nextListener = activeConversationListListeners.lastOrNull()
                RongConfigCenter.conversationListConfig().setBehaviorListener(nextListener)
                installedConversationListListener = nextListener
            }
        }
    }
}
