/*
 * Shows RongCloud reference (quoted-reply) messages. Each item has the reply text and a quoted
 * preview whose form depends on the quoted content's type: text, image, file, rich link, nested
 * reference, or unknown. All text shown passes through ChatOutgoingTextRules.maskForDisplay with
 * the conversation's targetId, except the summary, which has no target. Long presses on the child
 * views are forwarded to the root view. Taps on the quoted image, file name or link open the
 * picture pager, the file preview or a web page.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.solnevan.talent.R
import io.rong.imkit.activity.FilePreviewActivity
import io.rong.imkit.activity.PicturePagerActivity
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.utils.RouteUtils
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import io.rong.message.ReferenceMessage
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage

class ChatReferenceMessageProvider : BaseMessageItemProvider<ReferenceMessage>() {
    /**
     * The library bubble is turned off, and the root view gets its background from
     * applyChatBubbleBackground during bind instead.
     */
    init {
        mConfig.showReadState = true
        mConfig.showContentBubble = false
    }

    override fun getSummarySpannable(context: Context, content: ReferenceMessage): Spannable {
        // No targetId is passed here, so the most recently updated rules apply. If the masked text
        // is blank, the placeholder literal is shown.
        val summary = ChatOutgoingTextRules.maskForDisplay(content.editSendText.orEmpty()).ifBlank { "[引用消息]" }
        return SpannableString(summary)
    }

    override fun isMessageViewType(content: MessageContent): Boolean {
        return content is ReferenceMessage
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(parent.context, inflater.inflate(R.layout.chat_reference_message_item, parent, false))
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: ReferenceMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ) {
        val referenceRoot = holder.getView<LinearLayout>(R.id.rc_reference_root_view)
        val referenceContentView = holder.getView<TextView>(R.id.rc_msg_tv_reference_content)
        val referenceImg = holder.getView<ImageView>(R.id.rc_msg_iv_reference)
        val referenceFileName = holder.getView<TextView>(R.id.rc_msg_tv_reference_file_name)
        val referenceSendContentView = holder.getView<TextView>(R.id.rc_msg_tv_reference_send_content)
        referenceRoot.applyChatBubbleBackground(uiMessage.messageDirection == Message.MessageDirection.SEND)

        // The child views would otherwise keep long presses to themselves. Forwarding to the root
        // lets whatever long-press handling the root has run, and returning true marks the event
        // as consumed.
        val longClickListener = View.OnLongClickListener {
            referenceRoot.performLongClick()
            true
        }
        referenceContentView.setOnLongClickListener(longClickListener)
        referenceImg.setOnLongClickListener(longClickListener)
        referenceFileName.setOnLongClickListener(longClickListener)
        referenceSendContentView.setOnLongClickListener(longClickListener)

        // The width is fixed to the chat_reference_width dimension and the height wraps. Assigning
        // layoutParams back makes the view take the change.
        val layoutParams = referenceRoot.layoutParams
        layoutParams.width = holder.context.resources.getDimensionPixelSize(R.dimen.chat_reference_width)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        referenceRoot.layoutParams = layoutParams

        referenceSendContentView.text = ChatOutgoingTextRules.maskForDisplay(content.editSendText.orEmpty(), uiMessage.targetId)
        val isOutgoing = uiMessage.messageDirection == Message.MessageDirection.SEND
        referenceSendContentView.setTextColor(
            holder.context.getColor(
                if (isOutgoing) R.color.im_chat_bubble_send_text else R.color.chat_message_text_primary,
            ),
        )
        // With no movement method, no linksClickable and an autoLinkMask of 0, URLs and numbers in
        // the masked text are not turned into tappable links.
        referenceSendContentView.movementMethod = null
        referenceSendContentView.linksClickable = false
        referenceSendContentView.autoLinkMask = 0
        // A sender prefix of the form "name : " is added only when the quoted message has a
        // non-blank userId and referenceDisplayName returns a non-blank name. Otherwise the prefix
        // is empty.
        val displayName = content.userId?.takeIf { it.isNotBlank() }?.let { userId ->
            holder.context.referenceDisplayName(uiMessage, userId)
        }
        val senderPrefix = displayName?.takeIf { it.isNotBlank() }?.let { "$it : " }.orEmpty()

        // View holders are recycled, so a previous bind may have left the image or file name
        // visible or a click listener on the content view. Everything is reset to the plain-text
        // state before the branch below changes it.
        referenceImg.visibility = View.GONE
        referenceFileName.visibility = View.GONE
        referenceContentView.visibility = View.VISIBLE
        referenceContentView.movementMethod = null
        referenceContentView.linksClickable = false
        referenceContentView.autoLinkMask = 0
        referenceContentView.setOnClickListener(null)

        val referenceMessage = content.referenceContent
        if (referenceMessage is TextMessage) {
            referenceContentView.text = senderPrefix + ChatOutgoingTextRules.maskForDisplay(referenceMessage.content.orEmpty(), uiMessage.targetId)
        } else if (referenceMessage is ImageMessage) {
            // The image's caption is only the sender prefix. When there is no prefix it falls back
            // to the image placeholder literal.
            referenceContentView.text = senderPrefix.ifBlank { "[图片]" }
            referenceImg.visibility = View.VISIBLE
            val uri = referenceMessage.previewUri()
            val loader: ImageLoader = Coil.imageLoader(referenceImg.context)
            // Coil loads the preview into referenceImg with 3dp rounded corners. The library's
            // broken-thumbnail drawable serves as both placeholder and error image.
            val request = ImageRequest.Builder(referenceImg.context)
                .data(uri)
                .target(referenceImg)
                .transformations(RoundedCornersTransformation(holder.context.dp(3).toFloat()))
                .placeholder(io.rong.imkit.R.drawable.rc_send_thumb_image_broken)
                .error(io.rong.imkit.R.drawable.rc_send_thumb_image_broken)
                .build()
            loader.enqueue(request)
            referenceImg.setOnClickListener {
                val picturePagerIntent = Intent(it.context, PicturePagerActivity::class.java)
                picturePagerIntent.setPackage(it.context.packageName)
                // The extra holds the whole reply message, uiMessage.message, not the quoted
                // ImageMessage.
                picturePagerIntent.putExtra("message", uiMessage.message as Parcelable?)
                it.context.startActivity(picturePagerIntent)
            }
        } else if (referenceMessage is FileMessage) {
            // File quotes show only the file name line, prefixed with the library's file prefix
            // string. The content view is hidden.
            referenceContentView.visibility = View.GONE
            referenceFileName.visibility = View.VISIBLE
            referenceFileName.text =
                holder.context.getString(io.rong.imkit.R.string.rc_search_file_prefix) + " " + referenceMessage.name
            referenceFileName.setOnClickListener {
                val intent = Intent(it.context, FilePreviewActivity::class.java)
                intent.setPackage(it.context.getPackageName())
                // FilePreviewActivity receives the quoted FileMessage, the reply message and the
                // current upload or download progress.
                intent.putExtra("FileMessage", referenceMessage as Parcelable?)
                intent.putExtra("Message", uiMessage.message as Parcelable?)
                intent.putExtra("Progress", uiMessage.getProgress())
                it.context.startActivity(intent)
            }
        } else if (referenceMessage is RichContentMessage) {
            // Rich content shows the library's link label and the title. Tapping it opens
            // referenceMessage.url in the library's web activity.
            referenceContentView.text = holder.context.getString(
                io.rong.imkit.R.string.rc_reference_link,
            ) + " " + referenceMessage.title.orEmpty()
            referenceContentView.setOnClickListener(
                View.OnClickListener { v ->
                    RouteUtils.routeToWebActivity(v.context, referenceMessage.url)
                },
            )
        } else if (referenceMessage is ReferenceMessage) {
            // A nested reference shows only its own editSendText. Whatever it quotes in turn is
            // not shown.
            referenceContentView.text = senderPrefix + ChatOutgoingTextRules.maskForDisplay(referenceMessage.editSendText.orEmpty(), uiMessage.targetId)
        } else {
            referenceContentView.text = holder.context.getString(io.rong.imkit.R.string.rc_message_unknown)
        }
        // The read state is applied to parentHolder, the outer message row, and not to this
        // content holder.
        parentHolder.applyChatReadState(uiMessage)
    }

    override fun onItemClick(
        holder: ViewHolder,
        content: ReferenceMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ): Boolean {
        // Taps on the item are reported as unhandled. The only tap handling comes from the
        // listeners set on the quoted views in bind.
        return false
    }

    override fun onItemLongClick(
        holder: ViewHolder,
        content: ReferenceMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage?>,
    ): Boolean {
        return false
    }
}
