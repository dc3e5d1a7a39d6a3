/*
 * Renders an offer invitation card in a chat. bind splits the card by event. Accept and reject
 * events become receipts with a fixed outcome. Any other card looks up its handled state from the
 * expansion by offer id. Both paths then call bindOfferShell, which inflates the invite layout and
 * fills the fields and content text. It then shows one of three looks: outcome styling for an
 * accepted, agreed or rejected result; accept and refuse buttons that emit RespondOffer through
 * ImCardActions; or a waiting label or no label.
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
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.event
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText

internal object OfferCardBinder : BusinessCardContentBinder {
    override val targets = setOf(BusinessCardRenderTarget.OFFER)

    override fun bind(context: BusinessCardBindContext) {
        val card = context.card
        val event = card.event
        // Accept/reject events are receipts of an already handled invitation.
        if (event == BusinessCardEvent.OFFER_INVITATION_ACCEPTED ||
            event == BusinessCardEvent.OFFER_INVITATION_REJECTED
        ) {
            // Always true on this path, so the shell reaches one of its outcome branches and never
            // shows buttons.
            val isReceipt = true
            val finalAccepted = event == BusinessCardEvent.OFFER_INVITATION_ACCEPTED
            bindOfferShell(
                context = context,
                finalAccepted = finalAccepted,
                handled = if (finalAccepted) {
                    BusinessCardBusinessState.ACCEPTED
                } else {
                    BusinessCardBusinessState.REJECTED
                },
                isReceipt = isReceipt,
            )
            return
        }

        // A snapshot value is used as is, even when not positive; only the envelope fallback is
        // filtered. For example, no snapshot id and a params value of -3 fails takeIf and gives 0.
        val offerId = card.snapshot.firstInt("offer_id") ?: card.actionEnvelope.params
            .optInt("offer_id", 0)
            .takeIf { it > 0 }
            ?: 0
        // interviewId is fixed at 0 because only the offer id keys this lookup; a null result
        // means no recorded state and is passed on unchanged.
        val handled = resolveInviteHandledState(
            expansion = context.expansion.orEmpty(),
            scopeKey = context.cardScopeKey,
            interviewId = 0,
            offerId = offerId,
        )
        // For non-receipts the shell ignores finalAccepted and recomputes the outcome from
        // handled, so this value only mirrors it.
        bindOfferShell(
            context = context,
            finalAccepted = handled == BusinessCardBusinessState.ACCEPTED ||
                handled == BusinessCardBusinessState.AGREED,
            handled = handled,
            isReceipt = false,
        )
    }

    private fun bindOfferShell(
        context: BusinessCardBindContext,
        finalAccepted: Boolean,
        handled: BusinessCardBusinessState?,
        isReceipt: Boolean,
    ) {
        val card = context.card
        val snapshot = card.snapshot
        val root = context.root
        // Gravity is set only when the inflated view has FrameLayout params: END for outgoing
        // cards, START for incoming ones.
        val binding = context.inflate(R.layout.rc_my_item_invite_apply).apply {
            (layoutParams as? FrameLayout.LayoutParams)?.gravity =
                if (context.isOutgoing) Gravity.END else Gravity.START
        }
        val llMsg = binding.findViewById<LinearLayout>(R.id.lin_msg)
        llMsg.applyDirectionalCardWidth(context.isOutgoing)
        binding.findViewById<TextView>(R.id.tv_title).text = "录用邀约"
        binding.findViewById<ImageView>(R.id.iv_left).apply {
            visibility = View.VISIBLE
            setImageResource(R.mipmap.im_card_offer)
        }
        binding.findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

        val fields = binding.findViewById<LinearLayout>(R.id.ll_fields)
        bindOfferFields(fields, root.context, snapshot)

        // Hidden up front; the action row is made visible again only in the pending incoming
        // branch below.
        binding.findViewById<LinearLayout>(R.id.ll_action_row).visibility = View.GONE
        binding.findViewById<TextView>(R.id.tv_detail_link).visibility = View.GONE

        // Recomputed the same way as in bind, because the receipt path never derives an id.
        val offerId = snapshot.firstInt("offer_id") ?: card.actionEnvelope.params
            .optInt("offer_id", 0)
            .takeIf { it > 0 } ?: 0

        // Receipts and cards with no handled state use the perspective text; a known state uses
        // the state-based invite text.
        binding.findViewById<TextView>(R.id.tv_content).text = if (isReceipt) {
            card.perspectiveDisplayText(context.isOutgoing, context.isRecruiterViewer)
        } else if (handled != null) {
            offerInviteDisplayText(context, handled)
        } else {
            card.perspectiveDisplayText(context.isOutgoing, context.isRecruiterViewer)
        }

        // Example: a receipt with finalAccepted false sets only rejectedFinal; a non-receipt with
        // AGREED sets acceptedFinal. Any other handled value leaves both false and falls through
        // to the pending look. A receipt always sets one of the two, so isReceipt is false past
        // the two outcome returns.
        val acceptedFinal = (isReceipt && finalAccepted) ||
            handled == BusinessCardBusinessState.ACCEPTED ||
            handled == BusinessCardBusinessState.AGREED
        val rejectedFinal = (isReceipt && !finalAccepted) ||
            handled == BusinessCardBusinessState.REJECTED

        // The outcome branches return before tv_stamp and tv_agree are hidden, so those views are
        // left to bindInviteOutcomeChrome.
        if (acceptedFinal) {
            llMsg.applyInviteOutcomeBackground(accepted = true)
            bindInviteOutcomeChrome(binding, accepted = true)
            return
        }
        if (rejectedFinal) {
            llMsg.applyInviteOutcomeBackground(accepted = false)
            bindInviteOutcomeChrome(binding, accepted = false)
            return
        }

        llMsg.applyDirectionalCardBackground(context.isOutgoing)
        binding.findViewById<TextView>(R.id.tv_stamp).visibility = View.GONE
        binding.findViewById<TextView>(R.id.tv_agree).visibility = View.GONE

        val actionRow = binding.findViewById<LinearLayout>(R.id.ll_action_row)
        val tvState = binding.findViewById<TextView>(R.id.tv_state)
        // Buttons appear only for an incoming, unresolved card with a positive offer id. An
        // incoming card whose id resolved to 0 gets neither buttons nor a label.
        if (!context.isOutgoing && !isReceipt && offerId > 0) {
            tvState.visibility = View.GONE
            actionRow.visibility = View.VISIBLE
            // Each click emits a response carrying the message id; the listeners do not disable
            // the buttons, so repeated taps emit again.
            binding.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
                ImCardActions.emit(
                    ImCardAction.RespondOffer(offerId, accept = false, messageUniqueId = context.messageUniqueId),
                )
            }
            binding.findViewById<TextView>(R.id.tv_accept).setOnClickListener {
                ImCardActions.emit(
                    ImCardAction.RespondOffer(offerId, accept = true, messageUniqueId = context.messageUniqueId),
                )
            }
            return
        }

        actionRow.visibility = View.GONE
        when {
            // Only the sender of an unresolved offer sees the waiting label.
            context.isOutgoing && !isReceipt -> {
                tvState.visibility = View.VISIBLE
                tvState.text = "待对方回复"
            }

            else -> tvState.visibility = View.GONE
        }
    }
}
