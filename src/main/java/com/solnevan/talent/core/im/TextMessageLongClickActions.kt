/*
 * Adds three entries to the IM kit's message long-press menu and passes two of them to the rest of
 * the app through a shared flow. register() hands the built actions to the kit's global manager.
 * Each action pairs a show filter, which decides per message whether the entry appears, with a
 * listener that runs on tap. Quick-phrase and edit-greeting taps emit events on events, while the
 * copy action writes to the clipboard itself. The filters share helpers that exclude encrypted
 * conversations and self-destructing content.
 */
package com.solnevan.talent.core.im

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.solnevan.talent.R

import io.rong.imkit.MessageItemLongClickAction
import io.rong.imkit.MessageItemLongClickActionManager
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ReferenceMessage
import io.rong.message.TextMessage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.json.JSONObject

internal object TextMessageLongClickActions {
    /**
     * Replay is 0, so events emitted while nobody collects are dropped. The extra buffer of 16
     * lets tryEmit succeed without suspending while collectors lag.
     */
    private val _events = MutableSharedFlow<TextMessageLongClickAction>(extraBufferCapacity = 16)

    val events: SharedFlow<TextMessageLongClickAction> = _events.asSharedFlow()

    /**
     * Each call adds one new instance of every action to the kit's shared manager.
     */
    fun register() {
        MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(addQuickPhraseAction())
        MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(editGreetingAction())
        MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(copyCustomCardAction())
    }

    /**
     * Shown only for eligible TextMessage content; a tap emits the trimmed text as AddQuickPhrase.
     */
    private fun addQuickPhraseAction(): MessageItemLongClickAction =
        MessageItemLongClickAction.Builder()
            .titleResId(R.string.message_add_quick_phrase)
            .iconResId(R.attr.message_long_click_menu_item_quick_phrase_img)
            .showFilter { uiMessage ->
                uiMessage.message?.let(::canUseTextLongClickAction) ?: false
            }
            .actionListener { _, uiMessage ->
                val text = uiMessage?.message?.let(::plainTextContent).orEmpty()
                // Blank text emits nothing and reports the tap as unhandled.
                if (text.isBlank()) false
                else {
                    _events.tryEmit(TextMessageLongClickAction.AddQuickPhrase(text))
                    true
                }
            }
            .build()

    /**
     * The filter accepts only LocationMessage content, and a tap copies its point-of-interest text
     * or the fixed fallback label.
     */
    private fun copyCustomCardAction(): MessageItemLongClickAction =
        MessageItemLongClickAction.Builder()
            .titleResId(R.string.message_copy_card)
            .iconResId(io.rong.imkit.R.attr.rc_conversation_menu_item_copy_img)
            .showFilter { uiMessage ->
                val message = uiMessage.message ?: return@showFilter false
                canUseLocationLongClickAction(message) && copyableCardText(message).isNotBlank()
            }
            .actionListener { context, uiMessage ->
                val text = uiMessage?.message?.let(::copyableCardText).orEmpty()
                // With no context there is no clipboard to reach, so the tap is reported
                // unhandled.
                if (context == null || text.isBlank()) {
                    false
                } else {
                    // The safe cast gives null if the service is not a ClipboardManager; the copy
                    // is then skipped, but the tap still returns true.
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
                        as? ClipboardManager
                    clipboardManager?.setPrimaryClip(ClipData.newPlainText("消息内容", text))
                    true
                }
            }
            .build()

    /**
     * Shown only on sent, eligible text messages whose extra marks them as a greeting; the emitted
     * EditGreeting carries no message data.
     */
    private fun editGreetingAction(): MessageItemLongClickAction =
        MessageItemLongClickAction.Builder()
            .titleResId(R.string.message_edit_greeting)
            .iconResId(R.attr.message_long_click_menu_item_edit_greeting_img)
            .showFilter { uiMessage ->
                val message = uiMessage.message ?: return@showFilter false
                canUseTextLongClickAction(message) &&
                    message.messageDirection == Message.MessageDirection.SEND &&
                    isGreetingTextMessage(message.content)
            }
            .actionListener { _, _ ->
                _events.tryEmit(TextMessageLongClickAction.EditGreeting)
                true
            }
            .build()

    /**
     * Eligible only when content is a TextMessage, the conversation is not ENCRYPTED and
     * isDestruct is not true. Null content fails the type check first.
     */
    private fun canUseTextLongClickAction(message: Message): Boolean =
        message.content is TextMessage &&
            message.conversationType != Conversation.ConversationType.ENCRYPTED &&
            message.content?.isDestruct != true

    /**
     * Same rules as canUseTextLongClickAction, but for LocationMessage content.
     */
    private fun canUseLocationLongClickAction(message: Message): Boolean =
        message.content is LocationMessage &&
            message.conversationType != Conversation.ConversationType.ENCRYPTED &&
            message.content?.isDestruct != true

    /**
     * Uses nonblank TextMessage content first. For a ReferenceMessage it uses nonblank
     * editSendText, else the referenced TextMessage's content, else empty. Any other type gives
     * empty. The result is trimmed, so "  hi " becomes "hi".
     */
    private fun plainTextContent(message: Message): String {
        return ((message.content as? TextMessage)?.content
            ?.takeIf(String::isNotBlank)
            ?: (message.content as? ReferenceMessage)?.let { referenceMessage ->
                referenceMessage.editSendText
                    ?.takeIf(String::isNotBlank)
                    ?: (referenceMessage.referenceContent as? TextMessage)?.content.orEmpty()
            }
            ?: "").trim()
    }

    /**
     * Location content uses a nonblank poi or else the fixed label; any other content gives an
     * empty string, which the copy filter rejects.
     */
    private fun copyableCardText(message: Message): String =
        when (val content = message.content) {
            is LocationMessage -> content.poi?.takeIf(String::isNotBlank) ?: "[位置]"
            else -> ""
        }.trim()

    /**
     * True only when extra parses as a JSON object whose is_greeting reads as the string "1".
     * optString turns a numeric 1 into "1" and gives "" for a missing key. Malformed JSON throws
     * inside runCatching and yields false, so {"is_greeting":"1"} passes and {"is_greeting":0}
     * does not.
     */
    private fun isGreetingTextMessage(content: MessageContent?): Boolean {
        val textMessage = content as? TextMessage ?: return false
        val extra = textMessage.extra
        if (extra.isNullOrBlank()) return false
        return runCatching {
            JSONObject(extra).optString("is_greeting") == "1"
        }.getOrDefault(false)
    }
}
