/*
 * Shows call-termination messages in a conversation list as a single text line drawn with the
 * app's own chat bubble, and redials when tapped. The init block keeps the portrait and turns off
 * the kit's content bubble. Binding fills rc_text from getSummarySpannable and picks the bubble
 * side from the message direction. onItemClick maps the call library's media type to the call
 * kit's type and hands it to ImKitPluginActions.requestCallRedial.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.solnevan.talent.R
import io.rong.callkit.RongCallKit
import io.rong.calllib.RongCallCommon
import io.rong.calllib.message.CallSTerminateMessage
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

/**
 * 通话结束消息：在应用气泡里显示通话摘要，点击以同一媒体类型回拨。
 */
class CallEndMessageProvider : BaseMessageItemProvider<CallSTerminateMessage>() {
    init {
        mConfig.showPortrait = true
        // The kit bubble is off because binding applies the app's bubble background to the text
        // view itself.
        mConfig.showContentBubble = false
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_call_text_message_item, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: CallSTerminateMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ) {
        val textView = holder.getView<TextView>(R.id.rc_text)
        textView.text = getSummarySpannable(holder.context, content)
        // The flag is true only for messages this user sent.
        textView.applyChatBubbleBackground(uiMessage.messageDirection == Message.MessageDirection.SEND)
    }

    /**
     * Any media type other than VIDEO redials as an audio call, and the click result is whatever
     * requestCallRedial returns.
     */
    override fun onItemClick(
        holder: ViewHolder,
        content: CallSTerminateMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ): Boolean = ImKitPluginActions.requestCallRedial(
        if (content.mediaType == RongCallCommon.CallMediaType.VIDEO) RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
        else RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO,
    )

    override fun isMessageViewType(content: MessageContent): Boolean = content is CallSTerminateMessage

    override fun getSummarySpannable(context: Context, content: CallSTerminateMessage): Spannable {
        val kind = if (content.mediaType == RongCallCommon.CallMediaType.VIDEO) "视频通话" else "语音通话"
        // Only the exact reason NO_RESPONSE reads as unanswered: a video call ending that way
        // shows [视频通话] 未接听, and any other reason shows 已结束.
        val detail = if (content.reason == "NO_RESPONSE") "未接听" else "已结束"
        return SpannableString("[$kind] $detail")
    }
}
