/*
 * Renders location messages in the conversation list as bubble-less cards that show read state,
 * with the point-of-interest name as title and `extra` as subtitle. A click runs
 * `displayCoordinate` to get coordinates for display, checks both the stored and converted values,
 * and only then emits an `OpenLocation` action through `ImCardActions`. Conversation summaries
 * show the fixed text "[位置]".
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.solnevan.talent.R

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.MessageContent

/**
 * Custom UI provider for IMKit `LocationMessage`, rendered as a card.
 */
class LocationMessageProvider : BaseMessageItemProvider<LocationMessage>() {

    /**
     * The bubble is turned off so the card layout stands alone, and read state stays on.
     */
    init {
        mConfig.showContentBubble = false
        mConfig.showReadState = true
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_msg_location, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: LocationMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ) {
        // Text is set even when `poi` or `extra` is null, so a reused view never keeps the
        // previous message's title or subtitle.
        holder.convertView.findViewById<TextView>(R.id.tv_title).text = content.poi.orEmpty()
        holder.convertView.findViewById<TextView>(R.id.tv_subtitle).text = content.extra.orEmpty()
    }

    override fun onItemClick(
        holder: ViewHolder,
        content: LocationMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ): Boolean {
        // The pair is latitude first; BD09-tagged messages arrive here already converted.
        val (lat, lng) = content.displayCoordinate()
        // Either coordinate, stored or converted, NaN, infinite or within 1e-4 of zero leaves the
        // click unhandled and emits nothing.
        if (!content.lat.isValidCoordinate() || !content.lng.isValidCoordinate() ||
            !lat.isValidCoordinate() || !lng.isValidCoordinate()
        ) {
            return false
        }
        // A null or blank `poi` falls back to the label "位置".
        val label = content.poi.orEmpty().ifBlank { "位置" }
        ImCardActions.emit(ImCardAction.OpenLocation(lat, lng, label))
        // Returning true marks the click as consumed.
        return true
    }

    override fun isMessageViewType(content: MessageContent): Boolean = content is LocationMessage

    /**
     * Every location message gets a summary, built by `getSummarySpannable`.
     */
    override fun isSummaryType(content: MessageContent): Boolean = content is LocationMessage

    override fun getSummarySpannable(context: Context, content: LocationMessage): Spannable {
        return SpannableString("[位置]")
    }
}
