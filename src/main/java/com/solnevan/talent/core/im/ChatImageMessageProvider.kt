/*
 * Shows image messages in the chat list through its own item layout instead of the base provider's
 * content bubble. The init block sets the base config before any binding happens. Binding first
 * runs the inherited image logic, then applies the read state to the outer holder. Summaries are a
 * fixed label, and long presses are left unhandled here.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup

import com.solnevan.talent.R

import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.message.ImageMessage

/**
 * 聊天页图片：使用 [R.layout.chat_image_message_item]，
 * 关闭外层 [ImageMessageItemProvider] 默认内容气泡，保留进度、已读状态与发送失败提示。
 */
class ChatImageMessageProvider : ImageMessageItemProvider() {

    /**
     * These flags sit in the inherited mConfig, so setting them here changes how the base class
     * draws every item from this provider.
     */
    init {
        mConfig.showContentBubble = false
        mConfig.showProgress = true
        mConfig.showReadState = true
        mConfig.showWarning = true
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val layout =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_image_message_item, parent, false)
        return ViewHolder(parent.context, layout)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: ImageMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ) {
        super.bindMessageContentViewHolder(
            holder,
            parentHolder,
            content,
            uiMessage,
            position,
            list,
            listener,
        )
        // Runs after the base binding, so its read-state changes to parentHolder are applied last.
        parentHolder.applyChatReadState(uiMessage)
    }

    /**
     * Every image gets the same summary, whatever its content or context.
     */
    override fun getSummarySpannable(
        context: Context,
        content: ImageMessage,
    ): Spannable = SpannableString("[图片]")

    /**
     * Returns false for every long press without acting on it.
     */
    override fun onItemLongClick(
        holder: ViewHolder,
        content: ImageMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ): Boolean = false
}
