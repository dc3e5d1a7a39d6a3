/*
 * Chooses and fills the chat layout for notice and generic business cards. bind routes each card:
 * a generic card with no real content becomes a one-line aside, and so does a notice that is
 * either of NOTICE type or judged plain. Other notices get the system card layout, and everything
 * else gets the shared card view from CardBindSupport. The aside text comes from
 * hollowSystemAsideText, which prefers copy built from the snapshot's notice_kind and then falls
 * back through subtitle, title and description. isHollowSystemLabel is the shared test that treats
 * the two placeholder labels as carrying no content.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import coil.Coil
import coil.request.ImageRequest

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.optOperatedAt
import com.solnevan.talent.core.im.stringList
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardKind
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardCopy
import com.solnevan.talent.domain.common.im.card.CardCopyContext
import com.solnevan.talent.domain.common.im.card.noticeCopyTime

/**
 * 系统通知与通用卡片绑定器。
 */
object NoticeGenericCardBinder : BusinessCardContentBinder {

    /**
     * Both render targets are served by this one binder; the routing inside bind decides which
     * layout each card gets.
     */
    override val targets: Set<BusinessCardRenderTarget> =
        setOf(BusinessCardRenderTarget.NOTICE, BusinessCardRenderTarget.GENERIC)

    override fun bind(context: BusinessCardBindContext) {
        val root = context.root
        // Clearing views and tag first means every branch below starts from an empty container, so
        // a reused root shows nothing from a previous card.
        root.removeAllViews()
        root.tag = null

        val card = context.card
        // Only GENERIC cards are tested for hollowness here; one with only placeholder text and no
        // action, image, tags or HTML is shown as aside text instead of an empty card.
        if (card.cardType == BusinessCardType.GENERIC && isHollowSystemCard(card)) {
            bindAside(
                context,
                hollowSystemAsideText(card, context.isOutgoing, context.isRecruiterViewer)
            )
            return
        }
        if (card.kind == BusinessCardKind.NOTICE) {
            // A NOTICE-type card always becomes an aside; other notice-kind cards do so only when
            // isPlainAsideNotice finds no style asking for a card and no metadata.
            if (card.cardType == BusinessCardType.NOTICE || isPlainAsideNotice(card)) {
                bindAside(
                    context,
                    hollowSystemAsideText(card, context.isOutgoing, context.isRecruiterViewer)
                )
            } else {
                bindNoticeCard(context)
            }
            return
        }

        // Cards that are not notices get the shared card view at full width, with 16dp side
        // margins and 4dp vertical margins.
        val cardView = CardBindSupport.cardView(root.context, card)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = CardBindSupport.dp(16)
            rightMargin = CardBindSupport.dp(16)
            topMargin = CardBindSupport.dp(4)
            bottomMargin = CardBindSupport.dp(4)
        }
        root.addView(cardView, lp)
    }

    /** 以旁白样式绑定给定文本；文本为空时清空容器。 */
    fun bindPlainAside(context: BusinessCardBindContext, text: String) {
        // Blank text clears the container and makes its background transparent instead of
        // inflating an empty aside row.
        if (text.isBlank()) {
            context.root.removeAllViews()
            context.root.setBackgroundColor(Color.TRANSPARENT)
            return
        }
        bindAside(context, text)
    }

    /** 以旁白样式绑定系统通知文本；无可显示内容时清空容器。 */
    fun bindHollowSystemAside(context: BusinessCardBindContext) {
        val text = hollowSystemAsideText(
            context.card,
            context.isOutgoing,
            context.isRecruiterViewer
        )
        // Same blank handling as bindPlainAside, with the text computed from the card plus the
        // viewer's direction and role.
        if (text.isBlank()) {
            context.root.removeAllViews()
            context.root.setBackgroundColor(Color.TRANSPARENT)
            return
        }
        bindAside(context, text)
    }

    /**
     * Sets a transparent background on both the row and the root, fills the text, and shows the
     * action label only when there is something to act on.
     */
    private fun bindAside(context: BusinessCardBindContext, text: String) {
        val block = context.inflate(R.layout.item_msg_system_aside)
        block.setBackgroundColor(Color.TRANSPARENT)
        context.root.setBackgroundColor(Color.TRANSPARENT)
        block.findViewById<TextView>(R.id.tv_aside_text).text = text

        val card = context.card
        val snapshot = card.snapshot
        // The first non-blank of the three keys wins, so button_title takes precedence over button
        // and action_title.
        val actionTitle = snapshot.firstNonBlank("button_title", "button", "action_title") ?: ""
        // 无动作且无场景时不显示按钮文案
        val ctaText = if (card.actionEnvelope.type == "none" &&
            snapshot.firstNonBlank("scene") == null
        ) {
            ""
        } else {
            actionTitle
        }
        val tvAction = block.findViewById<TextView>(R.id.tv_aside_action)
        if (ctaText.isNotBlank()) {
            tvAction.visibility = View.VISIBLE
            tvAction.text = ctaText
        } else {
            tvAction.visibility = View.GONE
        }

        block.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * True only when title and subtitle carry no real text and the card has no action, image, tags
     * or HTML. Example: title is "系统消息", with no snapshot message or description and a blank
     * subtitle, and action type "none"; both hollow flags are true, so the card is hollow.
     */
    internal fun isHollowSystemCard(card: BusinessCardEnvelope): Boolean {
        val title = card.title.trim()
        val description = card.snapshot.firstNonBlank("message", "description") ?: ""
        // The snapshot's message or description overrides the envelope subtitle; a subtitle equal
        // to the title counts as hollow since it adds nothing.
        val subtitle = description.ifBlank { card.subtitle }.trim()
        val titleHollow = title.isEmpty() || isHollowSystemLabel(title)
        val subtitleHollow = subtitle.isEmpty() || subtitle == title || isHollowSystemLabel(subtitle)
        return titleHollow &&
            subtitleHollow &&
            card.actionEnvelope.type == "none" &&
            card.image.isBlank() &&
            card.tags.isEmpty() &&
            card.snapshot.firstNonBlank("html", "notice_html") == null
    }

    /**
     * Tries notice-kind copy first, then subtitle, title and snapshot description, skipping blanks
     * and placeholder labels. If all fail the result is empty, which bindHollowSystemAside treats
     * as nothing to show.
     */
    internal fun hollowSystemAsideText(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean = false,
        isRecruiterViewer: Boolean = false
    ): String {
        val message = card.snapshot.firstNonBlank("message") ?: ""
        val noticeKind = card.snapshot.firstNonBlank("notice_kind") ?: ""
        // The early return fires only when the decision text is non-blank and not a placeholder
        // label; the time is read from time, else message_time.
        decisionNoticeDisplayText(
            message = message,
            noticeKind = noticeKind,
            outgoing = isOutgoing,
            recruiterViewer = isRecruiterViewer,
            snapshotTime = card.snapshot.firstNonBlank("time", "message_time").orEmpty(),
            operatedAt = card.snapshot.optOperatedAt()
        ).takeIf { it.isNotBlank() && !isHollowSystemLabel(it) }
            ?.let { return it }
        val subtitle = card.subtitle.trim()
        if (subtitle.isNotBlank() && !isHollowSystemLabel(subtitle)) return subtitle
        val topTitle = card.title.trim()
        if (topTitle.isNotBlank() && !isHollowSystemLabel(topTitle)) return topTitle
        // Description is the last fallback and, unlike subtitle and title, is not trimmed.
        val description = card.snapshot.firstNonBlank("description")?.takeUnless(::isHollowSystemLabel).orEmpty()
        return description
    }

    /**
     * Exact match only; callers trim first where surrounding spaces matter.
     */
    private fun isHollowSystemLabel(value: String): Boolean =
        value == "系统消息" || value == "系统提示"

    private fun decisionNoticeDisplayText(
        message: String,
        noticeKind: String,
        outgoing: Boolean,
        recruiterViewer: Boolean,
        snapshotTime: String = "",
        operatedAt: Long = 0L
    ): String {
        // Without a notice kind the raw message is returned as is.
        if (noticeKind.isBlank()) return message
        // Copy is built from the kind, the viewer's direction and role, and a single time
        // variable. A blank result becomes a fixed error text, so a notice with a kind always has
        // something to show.
        return CardCopy.aside(
            noticeKind,
            CardCopyContext.of(
                outgoing,
                recruiterViewer,
                vars = mapOf(
                    "time" to noticeCopyTime(
                        message = message,
                        snapshotTime = snapshotTime,
                        operatedAt = operatedAt
                    )
                )
            )
        ).ifBlank { "消息协议异常" }
    }

    /**
     * 通知是否应以旁白样式展示，而非系统卡片。
     */
    internal fun isPlainAsideNotice(card: BusinessCardEnvelope): Boolean {
        // Decided in order: an explicit display style wins, then the placeholder-title rule, then
        // the title-equals-subtitle rule, then a scan for any metadata.
        val snapshot = card.snapshot
        val displayStyle = snapshot.firstNonBlank("display_style", "presentation", "style") ?: ""
        // Style keys are tried in the order display_style, presentation, style and compared
        // case-insensitively, so "TIP" also selects the aside.
        if (displayStyle.equals("aside", ignoreCase = true) || displayStyle.equals("tip", ignoreCase = true)) {
            return true
        }
        if (displayStyle.equals("card", ignoreCase = true) ||
            displayStyle.equals("white_card", ignoreCase = true) ||
            displayStyle.equals("system_card", ignoreCase = true)
        ) {
            return false
        }
        val description = snapshot.firstNonBlank("message", "description") ?: ""
        val subtitle = description.ifBlank { card.subtitle }
        // A placeholder title alone is not enough: any action, button text, image or tags keep the
        // card layout.
        if (card.title == "系统消息") {
            return card.actionEnvelope.type == "none" &&
                snapshot.firstNonBlank("button_title", "button", "action_title") == null &&
                card.image.isBlank() &&
                card.tags.isEmpty()
        }
        // Example: title and message both "Offer sent", with no action, button, image or tags,
        // returns true; adding one tag returns false.
        if (card.title.isNotBlank() && subtitle.isNotBlank() && card.title == subtitle) {
            return card.actionEnvelope.type == "none" &&
                snapshot.firstNonBlank("button_title", "button", "action_title") == null &&
                card.image.isBlank() &&
                card.tags.isEmpty()
        }
        // Any of these fields means a card would have something to show. The snapshot message is
        // not checked here, so a notice carrying only a message still counts as plain.
        val hasMeta =
            snapshot.firstNonBlank("title",
                "topTitle",
                "description",
                "icon_url",
                "image"
            ) != null ||
                snapshot.stringList("tags").isNotEmpty() ||
                card.tags.isNotEmpty() ||
                card.subtitle.isNotBlank() ||
                card.image.isNotBlank() ||
                card.actionEnvelope.type != "none" ||
                snapshot.firstNonBlank("button_title", "button", "action_title") != null
        return !hasMeta
    }

    private fun bindNoticeCard(context: BusinessCardBindContext) {
        val card = context.card
        val snapshot = card.snapshot
        val view = context.inflate(R.layout.item_im_sys_card)
        // The title falls back from snapshot topTitle or title, to the envelope title, to the
        // placeholder label, so the header is never blank.
        val topTitle = snapshot.firstNonBlank("topTitle", "title")
            .orEmpty()
            .ifBlank { card.title.ifBlank { "系统消息" } }
        val description = snapshot.firstNonBlank("message", "description")
            .orEmpty()
            .ifBlank { card.subtitle }
        val iconView = view.findViewById<ImageView>(R.id.iv_sys_icon)
        // The envelope image takes priority; the system icon serves as placeholder, as error image
        // and when there is no URL at all.
        val imageUrl = card.image.ifBlank { snapshot.firstNonBlank("icon_url", "image").orEmpty() }
        if (imageUrl.isNotBlank()) {
            // enqueue loads asynchronously into iconView, which shows the placeholder until the
            // request finishes.
            val loader = Coil.imageLoader(iconView.context)
            val request = ImageRequest.Builder(iconView.context)
                .data(imageUrl)
                .target(iconView)
                .placeholder(R.mipmap.im_card_system)
                .error(R.mipmap.im_card_system)
                .build()
            loader.enqueue(request)
        } else {
            iconView.setImageResource(R.mipmap.im_card_system)
        }
        view.findViewById<TextView>(R.id.tv_sys_title).text = topTitle
        view.findViewById<TextView>(R.id.tv_sys_desc).apply {
            text = description
            visibility = if (description.isNotBlank()) View.VISIBLE else View.GONE
        }

        // Envelope tags win; snapshot tags are used only when the envelope has none.
        val tags = card.tags.ifEmpty { snapshot.stringList("tags") }
        val fl = view.findViewById<LinearLayout>(R.id.fl_sys_tags)
        if (tags.isNotEmpty()) {
            val tagViews = tags.map { name -> CardBindSupport.tagView(view.context, name) }
            // Tags are laid out on one line, limited to the screen width less 96dp.
            CardBindSupport.fillTagsSingleLine(
                fl,
                tagViews,
                CardBindSupport.screenWidth() - CardBindSupport.dp(96)
            )
        } else {
            // Clears and hides the row so an empty tag list takes no space.
            fl.removeAllViews()
            fl.visibility = View.GONE
        }

        // Snapshot button text wins; otherwise the envelope action label is used only when the
        // action type is not "none".
        val actionTitle = snapshot.firstNonBlank("button_title", "button", "action_title")
            .orEmpty()
            .ifBlank {
                if (card.actionEnvelope.type != "none") card.actionLabel else ""
            }
        val tvAction = view.findViewById<TextView>(R.id.tv_sys_action)
        if (actionTitle.isNotBlank()) {
            tvAction.visibility = View.VISIBLE
            tvAction.text = actionTitle
            // On tap the registry maps the card to an action and emits it; a null action does
            // nothing.
            tvAction.setOnClickListener {
                BusinessCardRegistry.action(card)?.let { ImCardActions.emit(it) }
            }
        } else {
            tvAction.visibility = View.GONE
            // Removing the listener leaves no handler on the hidden button.
            tvAction.setOnClickListener(null)
        }
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
}
