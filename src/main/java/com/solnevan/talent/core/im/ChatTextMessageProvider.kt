/*
 * Shows plain, non-destruct RongCloud TextMessage items as custom bubbles. The text is masked
 * through ChatOutgoingTextRules for the conversation's targetId. The bubble's width is capped by
 * chatBubbleMaxWidth, and its text color and background follow the message direction. A long press
 * opens ChatMessageLongClickPopup, and taps are left unhandled.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solnevan.talent.R
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

class ChatTextMessageProvider : BaseMessageItemProvider<TextMessage>() {
    init {
        // The library bubble is off because bind applies its own background with
        // applyChatBubbleBackground. Portrait and read state stay on.
        mConfig.showReadState = true
        mConfig.showPortrait = true
        mConfig.showContentBubble = false
    }

    override fun getSummarySpannable(context: Context, content: TextMessage): Spannable {
        // No targetId is passed, so the most recently updated rules mask the summary. A blank
        // result falls back to the placeholder literal.
        val summary = ChatOutgoingTextRules.maskForDisplay(content.content.orEmpty()).ifBlank { "[未知消息类型]" }
        return SpannableString(summary)
    }

    override fun isMessageViewType(content: MessageContent): Boolean {
        // Text messages with isDestruct set are not claimed here and are left to other providers.
        return content is TextMessage && !content.isDestruct
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.chat_text_message_item, parent, false)
        // The cap is set when the view is created and set again on every bind.
        view.findViewById<TextView>(R.id.chat_message_text).maxWidth = parent.context.chatBubbleMaxWidth()
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: TextMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ) {
        val textView = holder.getView<TextView>(R.id.chat_message_text)
        textView.text = ChatOutgoingTextRules.maskForDisplay(content.content.orEmpty(), uiMessage.targetId)
        textView.maxWidth = holder.context.chatBubbleMaxWidth()
        val isOutgoing = uiMessage.messageDirection == Message.MessageDirection.SEND
        textView.setTextColor(
            holder.context.getColor(
                if (isOutgoing) R.color.im_chat_bubble_send_text else R.color.chat_message_text_primary,
            ),
        )
        textView.applyChatBubbleBackground(isOutgoing)
        // Link handling is cleared so the masked text is not turned into tappable links.
        textView.movementMethod = null
        textView.linksClickable = false
        textView.autoLinkMask = 0
        // The read state goes on parentHolder, the outer row that holds this content view.
        parentHolder.applyChatReadState(uiMessage)
    }

    override fun onItemLongClick(
        holder: ViewHolder,
        content: TextMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ): Boolean {
        // If the text view is missing, false is returned. Otherwise the popup's return value
        // decides whether the long press counts as handled.
        val textView = holder.getView<TextView>(R.id.chat_message_text) ?: return false
        return ChatMessageLongClickPopup.show(textView, uiMessage)
    }

    override fun onItemClick(
        holder: ViewHolder,
        content: TextMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ): Boolean {
        return false
    }
}
