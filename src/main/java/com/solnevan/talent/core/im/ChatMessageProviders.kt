/*
 * Shared helpers for binding chat message views. They pick read-receipt icons and bubble visuals
 * from the message direction, size bubbles against the screen width, resolve the display name for
 * a referenced user, choose an image preview source, and convert dp to pixels.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import com.solnevan.talent.R

import io.rong.imkit.model.UiMessage
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

/** 绑定自己消息的已读回执图标 */
internal fun ViewHolder.applyChatReadState(uiMessage: UiMessage) {
    // The whole read-status row is shown only for messages this user sent.
    val isSend = uiMessage.messageDirection == Message.MessageDirection.SEND
    setVisible(R.id.lin_read_status, isSend)
    // 默认的回执视图始终隐藏
    setVisible(R.id.rc_read_receipt, false)
    setVisible(R.id.rc_read_receipt_status, false)
    if (!isSend) return

    // Counts as read when the sent status is READ or at least one responder is listed; missing
    // receipt info counts as unread.
    val read = uiMessage.message.sentStatus == Message.SentStatus.READ ||
        uiMessage.readReceiptInfo?.respondUserIdList?.isNotEmpty() == true
    setVisible(R.id.rc_read_receipt_read, read)
    setVisible(R.id.rc_read_receipt_un, !read)
}

/**
 * Chooses the bubble shape by direction and then tints it, so the color resource decides the final
 * fill.
 */
fun View.applyChatBubbleBackground(isSend: Boolean) {
    setBackgroundResource(
        if (isSend) R.drawable.shape_bg_msg_mine_send2 else R.drawable.shape_bg_msg_mine_left,
    )
    backgroundTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, if (isSend) R.color.im_chat_bubble_send else R.color.im_chat_bubble_recv),
    )
}

/** 气泡最大宽度：屏宽减去两侧头像宽度 */
internal fun Context.chatBubbleMaxWidth(): Int {
    // For example, a 1080px screen and a 150px head width give 1080 - 300 = 780px.
    val head = resources.getDimensionPixelSize(R.dimen.chat_message_head_width)
    return (resources.displayMetrics.widthPixels - head * 2)
}

internal fun Context.referenceDisplayName(uiMessage: UiMessage, referenceUserId: String): String {
    // In groups, a non-blank group nickname wins; otherwise the user's name is used, and an empty
    // string is returned when neither is available.
    if (uiMessage.conversationType == Conversation.ConversationType.GROUP) {
        RongUserInfoManager.getInstance()
            .getGroupUserInfo(uiMessage.targetId, referenceUserId)
            ?.let {
                if (!it.nickname.isNullOrBlank()) return it.nickname.orEmpty()
            }
    }
    return RongUserInfoManager.getInstance().getUserInfo(referenceUserId)?.name.orEmpty()
}

/**
 * Prefers the thumbnail, then the local file, then the remote URL; the result is null only if all
 * three are null.
 */
internal fun ImageMessage.previewUri(): Uri? =
    thumUri ?: localPath ?: mediaUrl

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 2.75 gives 33.5, which
 * becomes 33.
 */
internal fun Context.dp(value: Int): Int =
    (value * resources.displayMetrics.density + 0.5f).toInt()
