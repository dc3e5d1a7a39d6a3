/*
 * Builds the chat bubble for a company card by inflating a layout and filling it from the card's
 * snapshot map, falling back to card-level fields when the map has no value. Logo, name, intro,
 * tags and action button each try several snapshot keys in order and take the first non-blank one.
 * Missing intro, tags or button text hide their views rather than leaving them empty. The action
 * button emits the registry's action for the card only when it is tapped.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.stringList
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection

object CompanyCardBinder : BusinessCardContentBinder {
    /**
     * The binder serves only the COMPANY render target.
     */
    override val targets = setOf(BusinessCardRenderTarget.COMPANY)

    override fun bind(context: BusinessCardBindContext) {
        val data = context.card.snapshot
        val view = context.inflate(R.layout.item_msg_companyinfo)
        (view.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
        view.findViewById<LinearLayout>(R.id.lin_msg).applyDirectionalCardWidth(context.isOutgoing)
        val logo = view.findViewById<ImageView>(R.id.iv_company_icon)
        val rawLogo = data.firstNonBlank("company_logo", "logo", "logo_url", "image", "icon_url").orEmpty()
        // The raw logo is passed through the current avatar projection together with the card's
        // scope, message id, wire type and expansion, and only its result is loaded.
        val displayLogo = CardAvatarProjection.current.display(
            context.cardScopeKey,
            context.messageUniqueId,
            context.card.cardType.wireValue,
            rawLogo,
            context.expansion,
        )
        if (displayLogo.isNotBlank()) {
            Coil.imageLoader(logo.context).enqueue(
                ImageRequest.Builder(logo.context)
                    .data(displayLogo)
                    .target(logo)
                    .placeholder(R.mipmap.im_card_system)
                    .error(R.mipmap.im_card_system)
                    .build(),
            )
        } else {
            // Cancels any Coil request still attached to the image view, so a late load cannot
            // replace the fallback icon.
            CoilUtils.dispose(logo)
            logo.setImageResource(R.mipmap.im_card_system)
        }
        view.findViewById<TextView>(R.id.tv_company_name).text =
            data.firstNonBlank("company_name", "name", "title").orEmpty()
                .ifBlank { context.card.title.ifBlank { "公司信息" } }
        // An empty intro falls back to the card subtitle, and the view is hidden when both are
        // blank.
        val memoText = data.firstNonBlank("company_intro", "intro", "description", "message").orEmpty().ifBlank {
            context.card.subtitle
        }
        view.findViewById<TextView>(R.id.tv_companymemo).apply {
            text = memoText
            visibility = if (memoText.isBlank()) View.GONE else View.VISIBLE
        }
        // Card tags win, and the snapshot's "tags" list is read only when the card has none.
        val actions = context.card.tags.ifEmpty { data.stringList("tags") }
        val flowLayout = view.findViewById<LinearLayout>(R.id.fl_company_tags)
        if (actions.isNotEmpty()) {
            val actionViews = actions.map { action -> CardBindSupport.tagView(view.context, action) }
            // The single tag row may be as wide as the screen width less 96dp.
            CardBindSupport.fillTagsSingleLine(
                flowLayout,
                actionViews,
                CardBindSupport.screenWidth() - CardBindSupport.dp(96),
            )
        } else {
            flowLayout.removeAllViews()
            flowLayout.visibility = View.GONE
        }
        val buttonText = data.firstNonBlank("button_title", "button", "action_title").orEmpty()
            .ifBlank { if (context.card.actionEnvelope.type != "none") context.card.actionLabel else "" }
        val actionView = view.findViewById<TextView>(R.id.tv_company_action)
        if (buttonText.isBlank()) {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
        } else {
            actionView.visibility = View.VISIBLE
            actionView.text = buttonText
            actionView.setOnClickListener {
                // The action is looked up at tap time, and a null result emits nothing.
                BusinessCardRegistry.action(context.card)?.let(ImCardActions::emit)
            }
        }
    }
}
