/*
 * Renders the card for a request to exchange a phone number or WeChat ID inside a chat message
 * list. Cards that the aside policy flags, or whose resolved state is WITHDRAWN, become one-line
 * asides; every other card is inflated with an icon, body text, subtitle hint, state chip and an
 * optional action row. The action row depends on the interaction state from
 * BusinessCardInteractionPolicy.contactApply and on the phase kept in CardInteractionUiStore under
 * the card scope key and message id. A tap marks that phase as processing before the action is
 * emitted, and clears it if emitting fails, so a later bind shows whichever phase is stored.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.domain.common.im.card.BusinessCardAsidePolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionPolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionState
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardCopy
import com.solnevan.talent.domain.common.im.card.CardCopyContext
import com.solnevan.talent.domain.common.im.card.CardInteractionUiPhase
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.contactRequestHintText
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText

internal object ContactRequestCardBinder : BusinessCardContentBinder {
    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.CONTACT_REQUEST)

    override fun bind(context: BusinessCardBindContext) {
        // The aside check comes before any interaction lookup; when it applies, only the plain
        // aside text is bound and no card layout is inflated.
        if (BusinessCardAsidePolicy.shouldRenderAsAside(context.card)) {
            NoticeGenericCardBinder.bindPlainAside(
                context,
                BusinessCardAsidePolicy.asideText(
                    context.card,
                    context.isOutgoing,
                    context.isRecruiterViewer
                )
            )
            return
        }
        val interaction = BusinessCardInteractionPolicy.contactApply(
            context.card,
            context.isOutgoing,
            context.expansion,
            context.messageUniqueId
        )
        // A null resolvedState is not WITHDRAWN, so a card with no resolved state still renders as
        // a full card.
        if (interaction.resolvedState?.state == BusinessCardBusinessState.WITHDRAWN) {
            bindWithdrawnAside(context)
            return
        }
        val view = context.inflate(R.layout.item_phone_charge)
        val linMsg = view.findViewById<LinearLayout>(R.id.lin_msg)
        (linMsg.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        linMsg.applyDirectionalCardWidth(context.isOutgoing)
        linMsg.applyDirectionalCardBackground(context.isOutgoing)
        val contactType = context.card.contactType

        // The wrapper and icon backgrounds are cleared so only the bitmap shows; contactType 2
        // picks the WeChat icon, and any other value, including unknown ones, picks the phone
        // icon.
        view.findViewById<FrameLayout>(R.id.fl_icon_wrap).background = null
        val iconView = view.findViewById<ImageView>(R.id.iv_left_icon)
        iconView.setBackgroundResource(0)
        iconView.setImageResource(if (contactType == 2) R.mipmap.im_card_wechat else R.mipmap.im_card_phone)
        view.findViewById<TextView>(R.id.tv_content).text =
            context.card.perspectiveDisplayText(context.isOutgoing, context.isRecruiterViewer)

        val actionRow = view.findViewById<LinearLayout>(R.id.ll_action_row)
        val statusView = view.findViewById<TextView>(R.id.tv_status)
        val subtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val chip = view.findViewById<TextView>(R.id.tv_state_chip)
        val agree = view.findViewById<TextView>(R.id.tv_agree)
        val refuse = view.findViewById<TextView>(R.id.tv_refuse)
        val actionDivider = view.findViewById<View>(R.id.v_action_divider)
        val subtitleText = contactRequestHintText(contactType, context.isOutgoing, context.isRecruiterViewer, interaction.resolvedState?.state)
        subtitle.text = subtitleText
        // A blank hint collapses the subtitle rather than leaving an empty line.
        subtitle.visibility = if (subtitleText.isBlank()) View.GONE else View.VISIBLE
        bindContactStateChip(chip, interaction, context.isOutgoing)
        // The status view is set GONE on every path through this binder, including inside
        // showProcessing.
        statusView.visibility = View.GONE

        // A card that cannot be interacted with keeps its chip and subtitle but has no buttons.
        if (!interaction.canInteract) {
            actionRow.visibility = View.GONE
            return
        }
        // The phase is read from the shared store rather than from the view, so a re-inflated card
        // for a message already tapped comes back disabled with the processing hint.
        val uiPhase = CardInteractionUiStore.phase(context.cardScopeKey, context.messageUniqueId)
        if (uiPhase == CardInteractionUiPhase.Processing) {
            showProcessing(actionRow, statusView, agree, refuse, actionDivider, context)
            return
        }
        statusView.visibility = View.GONE
        actionRow.visibility = View.VISIBLE
        // Only an incoming card whose primary action is ContactApplyResponse gets a button; the
        // type check also smart-casts the action so applyId can be read below.
        if (!context.isOutgoing && interaction.primaryAction is ImCardAction.ContactApplyResponse) {
            applySingleActionWidth(actionRow, agree)
            refuse.visibility = View.GONE
            actionDivider.visibility = View.GONE
            agree.visibility = View.VISIBLE
            agree.setBackgroundResource(R.drawable.bg_im_card_action_secondary)
            agree.setTextColor(context.root.context.getColor(R.color.im_card_action_secondary_text))
            agree.text = "接受"
            // Enabled state and full opacity are set explicitly because showProcessing lowers them
            // to false and 0.45.
            agree.isEnabled = true
            agree.alpha = 1f
            // The isEnabled guard drops taps that arrive after the button was disabled.
            agree.setOnClickListener { if (agree.isEnabled) dispatch(context, interaction.primaryAction, actionRow, statusView, agree, refuse, actionDivider) }
            refuse.setOnClickListener(null)
            // The card's body opens the chat's 交换联系方式 dialog (ContactApply), which offers 拒绝 as well as 同意.
            linMsg.setOnClickListener { ImCardActions.emit(ImCardAction.ContactApply(interaction.primaryAction.applyId, context.messageUniqueId)) }
        } else {
            actionRow.visibility = View.GONE
            statusView.visibility = View.GONE
        }
    }

    /**
     * Hides the message item's portraits and replaces the card with a transparent, full-width
     * system line using the "message_recalled" copy, with its action link hidden.
     */
    private fun bindWithdrawnAside(context: BusinessCardBindContext) {
        hideMessageItemPortraits(context.messageItemView)
        val view = context.inflate(R.layout.item_msg_system_aside)
        view.setBackgroundColor(0)
        view.findViewById<TextView>(R.id.tv_aside_text).text =
            CardCopy.aside("message_recalled", CardCopyContext.of(context.isOutgoing, context.isRecruiterViewer))
        view.findViewById<TextView>(R.id.tv_aside_action).visibility = View.GONE
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Leaves the row visible but inert: both buttons are disabled at 0.45 alpha with no listeners.
     * The hint replaces the accept label only when that button is showing, and refuse and the
     * divider are hidden.
     */
    private fun showProcessing(
        actionRow: LinearLayout,
        statusView: TextView,
        agree: TextView,
        refuse: TextView,
        divider: View,
        context: BusinessCardBindContext
    ) {
        val hint = CardInteractionUiStore.processingHint(context.cardScopeKey, context.messageUniqueId)
        actionRow.visibility = View.VISIBLE
        statusView.visibility = View.GONE
        agree.isEnabled = false
        refuse.isEnabled = false
        agree.alpha = 0.45f
        refuse.alpha = 0.45f
        agree.setOnClickListener(null)
        refuse.setOnClickListener(null)
        applySingleActionWidth(actionRow, agree)
        if (agree.visibility == View.VISIBLE) agree.text = hint
        refuse.visibility = View.GONE
        divider.visibility = View.GONE
    }

    /**
     * Centres the row and fixes the button at 140 dp with weight 0 so it does not stretch across
     * the row; layout params of any other type are left untouched.
     */
    private fun applySingleActionWidth(actionRow: LinearLayout, action: TextView) {
        actionRow.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        (action.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.width = CardBindSupport.dp(140)
            params.weight = 0f
            action.layoutParams = params
        }
    }

    private fun dispatch(
        context: BusinessCardBindContext,
        action: ImCardAction,
        actionRow: LinearLayout,
        statusView: TextView,
        agree: TextView,
        refuse: TextView,
        divider: View
    ) {
        // The store is marked before the view changes and before emitting, so a bind triggered by
        // the emit already reads Processing.
        CardInteractionUiStore.markProcessing(context.cardScopeKey, context.messageUniqueId)
        showProcessing(actionRow, statusView, agree, refuse, divider, context)
        // A false result from emit clears the stored phase, but this view keeps its processing
        // look until the card is bound again.
        if (!ImCardActions.emit(action)) CardInteractionUiStore.clear(context.cardScopeKey, context.messageUniqueId)
    }

    private fun bindContactStateChip(
        chip: TextView,
        interactionState: BusinessCardInteractionState,
        isOutgoing: Boolean
    ) {
        val businessState = interactionState.resolvedState?.state
        // Example: an outgoing card with resolvedState null and canInteract true falls to the else
        // branch and shows WAIT "待接受"; the same card viewed by the receiver gets NONE with empty
        // text.
        when (businessState) {
            BusinessCardBusinessState.AGREED, BusinessCardBusinessState.ACCEPTED ->
                CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.OK, "已接受")
            BusinessCardBusinessState.REJECTED ->
                CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.FAIL, "已拒绝")
            BusinessCardBusinessState.EXPIRED ->
                CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.MUTED, "已过期")
            BusinessCardBusinessState.WITHDRAWN ->
                CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.MUTED, "已撤回")
            BusinessCardBusinessState.PENDING -> {
                if (isOutgoing) {
                    CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.WAIT, "待接受")
                } else {
                    CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.NONE, "")
                }
            }
            else -> {
                if (interactionState.canInteract && isOutgoing) {
                    CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.WAIT, "待接受")
                } else {
                    CardBindSupport.bindStateChip(chip, CardBindSupport.StateChipKind.NONE, "")
                }
            }
        }
    }
}
