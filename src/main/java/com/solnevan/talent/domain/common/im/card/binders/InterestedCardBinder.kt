/*
 * Renders the INTERESTED business card. When the aside policy applies, it hands off to the
 * plain-aside renderer and stops. Otherwise it inflates the interested layout and fills the title
 * and description from policy text, snapshot keys and card fields, each with a fallback. It wires
 * the call and exchange-phone actions only for incoming cards. Clicks never act directly; they
 * emit ImCardAction events through ImCardActions.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.domain.common.im.card.BusinessCardAsidePolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget

/**
 * 感兴趣卡片展示卡片。
 */
object InterestedCardBinder : BusinessCardContentBinder {

    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.INTERESTED)

    override fun bind(context: BusinessCardBindContext) {
        // 策略判定为旁白时，按纯文本旁白展示
        if (BusinessCardAsidePolicy.shouldRenderAsAside(context.card)) {
            NoticeGenericCardBinder.bindPlainAside(
                context = context,
                text = BusinessCardAsidePolicy.asideText(context.card, context.isOutgoing, context.isRecruiterViewer),
            )
            // Returning here skips inflating the full interested layout for cards shown as an
            // aside.
            return
        }

        val snapshot = context.card.snapshot
        val root = context.inflate(R.layout.item_interested) as View
        val card = root.findViewById<LinearLayout>(R.id.lin_msg)
        card.applyDirectionalCardWidth(context.isOutgoing)

        // Policy text wins when non-blank; otherwise the card title is used, so the title can
        // still be blank if both are blank.
        val title = BusinessCardAsidePolicy
            .interestedDisplayText(context.card, context.isOutgoing, context.isRecruiterViewer)
            .takeIf { it.isNotBlank() }
            ?: context.card.title
        // Snapshot keys are tried in order: str_con, message, description. A blank result falls
        // back to the card subtitle and then to a fixed default text.
        val description = snapshot.firstNonBlank(
            "str_con",
            "message",
            "description",
        ).orEmpty().ifBlank { context.card.subtitle }.ifBlank { "职位匹配度较高，可以进一步沟通" }
        // Becomes an empty string when no phone key has a non-blank value, which leaves the call
        // button without a listener below.
        val phone = snapshot.firstNonBlank(
            "phone",
            "mobile",
            "telephone",
        ).orEmpty()

        root.findViewById<TextView>(R.id.tv_name).text = title
        root.findViewById<TextView>(R.id.tv_context).apply {
            text = description
            isVisible = description.isNotBlank()
        }

        val callView = root.findViewById<TextView>(R.id.tv_call)
        val changePhoneView = root.findViewById<TextView>(R.id.tv_change_phone)
        val actionRow = root.findViewById<LinearLayout>(R.id.ll_action_row)
        // Outgoing cards hide the action row and explicitly clear both listeners and clickability,
        // rather than leaving whatever was set on these views before.
        if (context.isOutgoing) {
            actionRow.isGone = true
            callView.setOnClickListener(null)
            changePhoneView.setOnClickListener(null)
            callView.isClickable = false
            changePhoneView.isClickable = false
        } else {
            actionRow.isVisible = true
            // A blank phone passes a null listener, so tapping call does nothing, while
            // exchange-phone is wired regardless of the phone value.
            callView.setOnClickListener(
                if (phone.isBlank()) {
                    null
                } else {
                    View.OnClickListener {
                        ImCardActions.emit(ImCardAction.CallInterestedPhone(phone))
                    }
                },
            )
            changePhoneView.setOnClickListener {
                ImCardActions.emit(ImCardAction.ExchangeInterestedPhone)
            }
        }
    }
}
