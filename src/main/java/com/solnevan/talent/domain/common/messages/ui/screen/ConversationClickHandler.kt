/*
 * Intercepts two kinds of IM conversation clicks: a portrait tap on the private chat partner and a
 * tel link in a message. Both forward to callbacks read from Compose State at click time, so the
 * latest lambdas run without rebuilding the listener. Returning true claims the event, and every
 * other callback returns false so the library keeps its default handling.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import android.view.View
import androidx.compose.runtime.State
import io.rong.imkit.config.ConversationClickListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class ConversationClickHandler(
    private val targetId: String,
    private val portraitCallbackDelegate: State<() -> Unit>,
    private val phoneLinkCallbackDelegate: State<(String) -> Unit>
) : ConversationClickListener {
    override fun onUserPortraitClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        userInfo: UserInfo?,
        clickPortrait: String?
    ): Boolean {
        // Example: in a private chat with targetId "u1", only taps on user "u1" are consumed,
        // while other avatars and group chats fall through.
        if (conversationType == Conversation.ConversationType.PRIVATE &&
            userInfo?.userId == targetId
        ) {
            portraitCallbackDelegate.value()
            return true
        }
        return false
    }

    override fun onUserPortraitLongClick(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        userInfo: UserInfo?,
        clickPortrait: String?
    ): Boolean = false

    override fun onMessageClick(
        context: Context?,
        view: View?,
        message: Message?
    ): Boolean = false

    override fun onMessageLinkClick(
        context: Context?,
        link: String?,
        message: Message?
    ): Boolean {
        // Null or non-tel links return false and open normally.
        val phoneNumber = extractTelLinkNumber(link) ?: return false
        phoneLinkCallbackDelegate.value(phoneNumber)
        return true
    }

    override fun onMessageLongClick(
        context: Context?,
        view: View?,
        message: Message?
    ): Boolean = false

    override fun onReadReceiptStateClick(
        context: Context?,
        message: Message?
    ): Boolean = false
}
