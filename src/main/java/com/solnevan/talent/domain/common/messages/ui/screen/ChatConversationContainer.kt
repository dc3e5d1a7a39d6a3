/*
 * Hosts the IM kit's private-chat conversation fragment inside a Compose layout and connects app
 * callbacks to it. ChatConversationContainer shows a placeholder text when the target is blank or
 * the activity is null. Otherwise an AndroidView obtains a FragmentContainerView through
 * ImHostViewCache, and each update reattaches a ThemedConversationFragment unless the right one is
 * already hosted in that view. Sibling composables then hook into the fragment found by
 * containerId: an input text watcher, typing and click listeners on IMCenter, a quick-phrase
 * panel, dark restyling of the extension board, and relayout on voice or card refresh events. The
 * input and board hooks share Ref holders with their lifecycle callbacks and disposables, so
 * attach, reattach and cleanup all act on the same current view.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.GridView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.messages.model.KeywordTipItem
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import com.solnevan.talent.domain.common.messages.ui.imkit.ThemedConversationFragment
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import io.rong.imkit.IMCenter
import io.rong.imkit.config.ConversationClickListener
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

@Composable
fun ColumnScope.ChatConversationContainer(
    targetId: String,
    locatedTime: Long = 0L,
    activity: FragmentActivity?,
    containerId: Int,
    peerName: String,
    loading: Boolean,
    readOnly: Boolean,
    keywordTips: List<KeywordTipItem> = emptyList(),
    quickPhrases: List<QuickPhrase> = emptyList(),
    onInputChanged: (String) -> Unit = {},
    onKeywordTipClick: (KeywordTipItem) -> Unit = {},
    onQuickPhrasesOpen: () -> Unit = {},
    onQuickPhraseSelected: (String) -> Unit = {},
    onQuickPhraseEdit: () -> Unit = {},
    onQuickPhraseDismiss: () -> Unit = {},
    onTypingStatus: (String) -> Unit = {},
    onConversationTap: () -> Unit = {},
    onPhoneClick: (String) -> Unit = {},
) {
    // Keyed on targetId, so switching to another chat clears a previous failure instead of
    // carrying its retry overlay over.
    var loadFailed by remember(targetId) { mutableStateOf(false) }
    // Read inside the AndroidView update block, so incrementing it makes Compose rerun update and
    // try the attach again.
    var retryCount by remember(targetId) { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f),
    ) {
        when {
            targetId.isBlank() -> {
                Text(
                    text = "缺少会话参数",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.placeholder,
                )
            }
            activity == null -> {
                Text(
                    text = "聊天容器初始化失败",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.placeholder,
                )
            }
            else -> {
                // The factory runs once per AndroidView instance; update runs after it and again
                // whenever any state it reads changes, here retryCount.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        if (locatedTime > 0L) {
                            // Only when a located time is given is the cached entry for this chat
                            // key passed to discard before obtain is called.
                            ImHostViewCache.discard(ImHostViewCache.chatKey(targetId), activity)
                        }
                        val key = ImHostViewCache.chatKey(targetId)
                        ImHostViewCache.obtain(key, activity) { id ->
                            MessagePerfTrace.mark("chat_container_create", "id=$id target=$targetId")
                            // The id passed in by the cache becomes the container id, which the
                            // fragment transaction and the later findFragmentById lookups depend
                            // on.
                            FragmentContainerView(ctx).apply {
                                this.id = id
                                setBackgroundColor(ContextCompat.getColor(ctx, R.color.im_bg_page))
                            }
                        }
                    },
                    update = { hostView ->
                        val expectedTag = "imkit_chat_$targetId"
                        val current = activity.supportFragmentManager.findFragmentById(containerId)
                        val hosted = current is ThemedConversationFragment && current.tag == expectedTag
                        val children = current?.view?.parent === hostView && current?.isRemoving != true
                        if (hosted && children) {
                            // Two checks must hold: the hosted fragment has this chat's tag, and
                            // its view sits in this exact hostView and is not being removed. A
                            // fragment for another target, or one left in a stale host view, falls
                            // through to replacement below.
                            loadFailed = false
                            return@AndroidView
                        }
                        MessagePerfTrace.mark(
                            "chat_fragment_attach",
                            "id=$containerId target=$targetId retry=$retryCount",
                        )
                        ImHostViewCache.replaceHostFragment(
                            activity,
                            ImHostViewCache.chatKey(targetId),
                            hostView,
                            expectedTag,
                            { loadFailed = true },
                        ) {
                            // This lambda builds a fresh fragment only when replaceHostFragment
                            // asks for one. The onFailure lambda before it flips loadFailed, which
                            // shows the retry overlay.
                            val screenTitle = peerName
                            ThemedConversationFragment().also { f ->
                                f.setLocatedMessageSentTime(locatedTime)
                                // The same Bundle is set as the fragment's arguments and passed to
                                // initConversation. indexTime is added only for a positive
                                // locatedTime, so 0L opens the chat without a located message.
                                val arguments = Bundle().apply {
                                    putString("title", screenTitle)
                                    putString("imkit_chat_target_id", targetId)
                                    if (locatedTime > 0L) {
                                        putLong("indexTime", locatedTime)
                                    }
                                }
                                f.arguments = arguments
                                f.initConversation(
                                    targetId,
                                    Conversation.ConversationType.PRIVATE,
                                    arguments,
                                )
                            }
                        }
                    },
                )
                // The overlay is drawn over the AndroidView so it covers the blank fragment area.
                // Tapping it hides the overlay and bumps retryCount, which triggers a new attach.
                if (loadFailed) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.bgChat),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "消息加载失败，点击重试",
                            modifier = Modifier
                                .clickable {
                                    loadFailed = false
                                    retryCount++
                                }
                                .padding(16.dp),
                            color = AppColor.placeholder,
                        )
                    }
                }
                // Each of these binders looks the fragment up by containerId on its own, so they
                // work whether the fragment is already attached or attaches later.
                ConversationInputWatcher(activity, containerId, onInputChanged)
                ConversationBusinessListeners(targetId, onTypingStatus, onConversationTap, onPhoneClick)
                ChatQuickPhrasePanelBinder(activity, containerId, quickPhrases, onQuickPhrasesOpen, onQuickPhraseSelected, onQuickPhraseEdit, onQuickPhraseDismiss, readOnly)
                ConversationExtensionBoardStyler(activity, containerId)
                ConversationVoiceInputBinder(activity, containerId)
                LaunchedEffect(activity, containerId, targetId) {
                    // collectLatest drops the handling of an older event when a newer one arrives.
                    // A blank scopeKey applies to every chat, and a non-blank one applies only
                    // when it equals this targetId; the result is a relayout of the fragment's
                    // view.
                    CardInteractionUiStore.refreshEvents.collectLatest { sessionId ->
                        if (sessionId.scopeKey.isNotBlank() && sessionId.scopeKey != targetId) return@collectLatest
                        activity.supportFragmentManager.findFragmentById(containerId)?.view?.requestLayout()
                    }
                }
                // Drawn after the AndroidView, so the spinner sits above the chat content while
                // loading is true.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColor.primary,
                    )
                }
                // Hidden in read-only chats and when the list is empty.
                if (!readOnly && keywordTips.isNotEmpty()) {
                    KeywordTipsBar(
                        keywordTips = keywordTips,
                        onKeywordTipClick = onKeywordTipClick,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 49.dp),
                    )
                }

                // Release the cached host view and fragment when this container leaves composition.
                DisposableEffect(containerId, targetId) {
                    // Runs on entering composition, or when containerId or targetId changes.
                    ImHostViewCache.onHostVisible(ImHostViewCache.chatKey(targetId), activity)
                    onDispose {
                        // targetId here is the value captured when this effect started. When
                        // switching chats, the old chat's key is hidden before the new effect
                        // reports the new key as visible.
                        val key = ImHostViewCache.chatKey(targetId)
                        MessagePerfTrace.mark("chat_dispose", "key=$key")
                        ImHostViewCache.onHostHidden(key, activity)
                    }
                }
            }
        }
    }
}

@Composable
private fun ConversationVoiceInputBinder(activity: FragmentActivity, containerId: Int) {
    // Restarts whenever the activity or containerId changes. Every voice input event forces a
    // relayout of the current fragment's view, if one exists.
    LaunchedEffect(activity, containerId) {
        ImKitPluginActions.voiceInputEvents.collect {
            activity.supportFragmentManager.findFragmentById(containerId)?.view?.requestLayout()
        }
    }
}

@Composable
private fun ConversationExtensionBoardStyler(
    activity: FragmentActivity,
    containerId: Int,
) {
    // The Ref holders are shared by the lifecycle callback, attachBoardObserver and the
    // disposable, so whichever of them runs last sees the board and listener that are currently
    // registered.
    DisposableEffect(containerId) {
        val fragmentManager = activity.supportFragmentManager
        val observedBoard = Ref.ObjectRef<ViewGroup>()
        val layoutListener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()
        val callback = ExtensionBoardLifecycleCallback(containerId, observedBoard, layoutListener)
        // The false argument means only fragments managed directly by this FragmentManager are
        // reported, not nested child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        (fragmentManager.findFragmentById(containerId) as? ConversationFragment)
            ?.takeIf { it.view != null }
            ?.let { attachBoardObserver(observedBoard, layoutListener, it) }
        // A fragment whose view already exists gets no further view-created callback, so it is
        // attached above directly. The returned object is the effect's dispose result and receives
        // the same holders.
        BoardObserverDisposable(fragmentManager, callback, observedBoard, layoutListener)
    }
}

internal fun detachBoardObserver(
    observedBoard: Ref.ObjectRef<ViewGroup>,
    layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
) {
    // Does nothing unless both a board and a listener are recorded.
    val root = observedBoard.element ?: return
    val listener = layoutListener.element ?: return
    // Removing a listener through a dead ViewTreeObserver throws IllegalStateException. The
    // holders are cleared either way.
    if (root.viewTreeObserver.isAlive) {
        root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
    observedBoard.element = null
    layoutListener.element = null
}

internal fun attachBoardObserver(
    observedBoard: Ref.ObjectRef<ViewGroup>,
    layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
    fragment: ConversationFragment,
) {
    // Returns without touching the holders if the fragment has no view or no board container yet.
    val root = fragment.view ?: return
    val board = root.findViewById<ViewGroup>(io.rong.imkit.R.id.rc_ext_board_container) ?: return
    // If this board is already observed, it only restyles and keeps the pending listener.
    if (board === observedBoard.element) {
        root.applyExtensionBoardDarkStyle()
        return
    }
    // Drops any listener left on an older board before dealing with the new one. If styling
    // succeeds at once, no listener is needed.
    detachBoardObserver(observedBoard, layoutListener)
    if (root.applyExtensionBoardDarkStyle()) return
    // The board is not laid out yet; retry on layout until styling succeeds.
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        if (root.applyExtensionBoardDarkStyle()) {
            detachBoardObserver(observedBoard, layoutListener)
        }
    }
    // Each global layout pass on the board retries the styling, and the listener removes itself
    // after the first success, so it never stays registered longer than needed.
    board.viewTreeObserver.addOnGlobalLayoutListener(listener)
    observedBoard.element = board
    layoutListener.element = listener
}

/**
 * Returns true once the board is styled or already matches its saved token. Returns false when the
 * board is missing, not shown, or has zero height, which is the caller's cue to wait for a layout.
 * The divider and input container are colored on every call, even when false is returned.
 */
private fun View.applyExtensionBoardDarkStyle(): Boolean {
    val page = ContextCompat.getColor(context, R.color.im_bg_page)
    val card = ContextCompat.getColor(context, R.color.im_bg_card)
    val line = ContextCompat.getColor(context, R.color.im_line)

    findViewById<View>(io.rong.imkit.R.id.rc_ext_input_divider)
        ?.setBackgroundColor(line)
    findViewById<View>(io.rong.imkit.R.id.rc_ext_input_container)
        ?.setBackgroundColor(card)

    val board = findViewById<ViewGroup>(io.rong.imkit.R.id.rc_ext_board_container) ?: return false
    board.setBackgroundColor(page)
    if (!board.isShown || board.height <= 0) return false

    // Skip restyling the children when the board's layout is unchanged.
    val token = "${page}:${board.childCount}:${board.width}x${board.height}"
    // The token joins the page color, child count and size. For example, 2 children at 1080x600
    // give "<page>:2:1080x600", and a third child or a new height yields a different token, so the
    // children are walked again.
    if (board.getTag(R.id.im_extension_board_style_key) == token) return true
    board.setBackgroundColor(page)
    board.applyExtensionBoardDarkStyleToChildren(page)
    board.setTag(R.id.im_extension_board_style_key, token)
    return true
}

/**
 * Depth-first over the whole subtree: every ViewGroup, including the board itself, gets the page
 * color. Views that are not groups, such as icons or text, keep their own backgrounds.
 */
private fun View.applyExtensionBoardDarkStyleToChildren(page: Int) {
    when (this) {
        is ViewPager,
        is ViewPager2,
        is GridView,
        is ViewGroup -> setBackgroundColor(page)
    }
    if (this is ViewGroup) {
        repeat(childCount) { index ->
            getChildAt(index).applyExtensionBoardDarkStyleToChildren(page)
        }
    }
}

@Composable
private fun ConversationBusinessListeners(
    targetId: String,
    onTypingStatus: (String) -> Unit,
    onConversationTap: () -> Unit,
    onPhoneClick: (String) -> Unit,
) {
    // The effect below is keyed only on targetId, so the listeners stay registered across
    // recompositions. Reading through these states still calls the newest lambdas.
    val onTypingStatusState = rememberUpdatedState(onTypingStatus)
    val onConversationTapState = rememberUpdatedState(onConversationTap)
    val onPhoneClickState = rememberUpdatedState(onPhoneClick)
    DisposableEffect(targetId) {
        // Ignores group chats and other peers. An empty status list produces "", which clears the
        // indicator.
        val typingListener = RongIMClient.TypingStatusListener { type, peerId, statuses ->
            if (type != Conversation.ConversationType.PRIVATE || peerId != targetId) return@TypingStatusListener
            // Only the first status's content type is checked. A type containing "VcMsg", matched
            // case-insensitively, selects the speaking label; any other non-empty list selects the
            // typing label.
            val panel = statuses.firstOrNull()?.typingContentType.orEmpty()
            val label = when {
                panel.contains("VcMsg", ignoreCase = true) -> "对方正在讲话"
                statuses.isNotEmpty() -> "对方正在输入"
                else -> ""
            }
            onTypingStatusState.value(label)
        }
        val clickListener = object : ConversationClickListener {
            override fun onUserPortraitClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                user: UserInfo?,
                userTargetId: String?,
            ): Boolean {
                // Returning true consumes the tap, but only for the peer's portrait; other
                // portraits return false and keep the kit's default handling.
                if (userTargetId != targetId) return false
                onConversationTapState.value()
                return true
            }

            override fun onUserPortraitLongClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                user: UserInfo?,
                userTargetId: String?,
            ): Boolean = false

            override fun onMessageClick(context: Context?, view: View?, message: Message?): Boolean = false

            // Only tel links are consumed and passed on as a bare number; every other link returns
            // false and is left to the kit.
            override fun onMessageLinkClick(context: Context?, link: String?, message: Message?): Boolean {
                val number = extractTelLinkNumber(link) ?: return false
                onPhoneClickState.value(number)
                return true
            }

            override fun onMessageLongClick(context: Context?, view: View?, message: Message?): Boolean = false

            override fun onReadReceiptStateClick(context: Context?, message: Message?): Boolean = false
        }
        // The click listener is set through a static setter rather than added like the typing
        // listener, and both are undone in onDispose.
        IMCenter.getInstance().addTypingStatusListener(typingListener)
        IMCenter.setConversationClickListener(clickListener)
        onDispose {
            IMCenter.getInstance().removeTypingStatusListener(typingListener)
            IMCenter.setConversationClickListener(null)
            // Clears any shown typing label so it does not outlive this chat.
            onTypingStatusState.value("")
        }
    }
}

internal fun extractTelLinkNumber(link: String?): String? {
    // Trims the input and maps null to "", so a null link fails the prefix check and returns null.
    val u = link?.trim().orEmpty()
    if (!u.startsWith("tel:", ignoreCase = true)) return null
    // Uri.parse is wrapped in runCatching, so a throwing parse yields null instead of crashing the
    // click.
    val part = runCatching { Uri.parse(u).schemeSpecificPart }.getOrNull()
    val spec = part.orEmpty().removePrefix("//").substringBefore("?").trim()
    return spec.ifBlank { null }
}

@Composable
private fun ConversationInputWatcher(
    activity: FragmentActivity,
    containerId: Int,
    onInputChanged: (String) -> Unit,
) {
    val onInputChangedState = rememberUpdatedState(onInputChanged)
    // Follows the same pattern as the board styler: a shared Ref holds the EditText currently
    // watched, and the lifecycle callback and disposable both read and update it.
    DisposableEffect(containerId) {
        val fragmentManager = activity.supportFragmentManager
        val editText = Ref.ObjectRef<EditText>()
        // The watcher receives the state holder rather than the lambda, so it always reports to
        // the latest onInputChanged.
        val watcher = InputTextWatcher(onInputChangedState)
        val callback = InputWatcherLifecycleCallback(containerId, editText, watcher)
        // The false argument again limits reports to fragments this FragmentManager manages
        // directly. A fragment that already has a view is attached right below.
        fragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        (fragmentManager.findFragmentById(containerId) as? ConversationFragment)
            ?.takeIf { it.view != null }
            ?.let { attachInputWatcher(editText, watcher, it) }
        InputWatcherDisposable(editText, watcher, fragmentManager, callback)
    }
}

internal fun attachInputWatcher(
    watchedEditText: Ref.ObjectRef<EditText>,
    watcher: InputTextWatcher,
    fragment: ConversationFragment,
) {
    // Returns if the extension or its EditText does not exist yet. A later lifecycle callback can
    // attach it then.
    val input = fragment.rongExtension?.inputEditText ?: return
    // Prevents adding the same watcher twice to one EditText, which would report each change
    // twice.
    if (input === watchedEditText.element) return
    // Moves the single watcher from the old EditText to the new one, so only one input is ever
    // watched.
    watchedEditText.element?.removeTextChangedListener(watcher)
    input.addTextChangedListener(watcher)
    watchedEditText.element = input
}

@Composable
private fun KeywordTipsBar(
    keywordTips: List<KeywordTipItem>,
    onKeywordTipClick: (KeywordTipItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row scrolls sideways, so any number of tips stays on one line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.bgChat)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        keywordTips.forEachIndexed { index, item ->
            Text(
                text = item.text,
                modifier = Modifier
                    .background(AppColor.bgCard, RoundedCornerShape(15.dp))
                    .clickable { onKeywordTipClick(item) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size13,
                maxLines = 1,
            )
            // Spacers go only between chips: for example, 3 tips get 2 spacers and none after the
            // last one.
            if (index < keywordTips.lastIndex) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}
