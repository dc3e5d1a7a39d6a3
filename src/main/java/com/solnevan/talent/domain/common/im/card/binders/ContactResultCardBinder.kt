/*
 * Renders the card that shows a phone number or WeChat ID once an exchange is complete. The value
 * and the peer name are taken from the side-specific contact snapshot, then from the full
 * snapshot, with empty strings as the last fallback. Text comes from CardCopy with hardcoded
 * fallbacks. The sender's card shows a footer, and the receiver's card shows a button that emits
 * ContactValue to copy or dial the value.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardCopy
import com.solnevan.talent.domain.common.im.card.CardCopyContext

internal object ContactResultCardBinder : BusinessCardContentBinder {
    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.CONTACT_RESULT)

    override fun bind(context: BusinessCardBindContext) {
        val view = context.inflate(R.layout.item_wechatphone)
        val linMsg = view.findViewById<LinearLayout>(R.id.lin_msg)
        (linMsg.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        linMsg.applyDirectionalCardWidth(context.isOutgoing)
        linMsg.applyDirectionalCardBackground(context.isOutgoing)
        val payload = context.card.snapshot
        val contactType = context.card.contactType
        // When there is no snapshot for this side, the whole payload is searched instead, so the
        // first lookup below may repeat the second.
        val contactSnapshot = CardBindSupport.contactSnapshotFor(payload, context.isOutgoing) ?: payload
        // Keys are tried in order within each source, and each source is tried in turn. For
        // example, if the side snapshot holds only wechat "abc" and the payload holds a phone, the
        // result is "abc"; the action envelope's "value" param is used only when both snapshots
        // lack every key.
        val contactValue = contactSnapshot.firstNonBlank("phone", "telephone", "mobile", "wechat", "weixin", "value")
            ?: payload.firstNonBlank("phone", "telephone", "mobile", "wechat", "weixin", "value")
            ?: context.card.actionEnvelope.params.firstNonBlank("value")
            ?: ""
        view.findViewById<TextView>(R.id.tv_phone).text = contactValue
        val nameView = view.findViewById<TextView>(R.id.tv_name)
        val fromView = view.findViewById<TextView>(R.id.tv_from)
        val logoView = view.findViewById<ImageView>(R.id.iv_left_logo)
        val optView = view.findViewById<TextView>(R.id.tv_opt)
        val footView = view.findViewById<TextView>(R.id.tv_foot)
        val footDivider = view.findViewById<View>(R.id.v_foot_divider)
        val peerName = contactSnapshot.firstNonBlank("name", "nickname", "real_name") ?: payload.firstNonBlank("name", "nickname", "real_name") ?: ""
        // Only contactType 2 is treated as WeChat; every other value uses the phone label, icon
        // and button text.
        val isWechat = contactType == 2
        logoView.setBackgroundResource(0)
        logoView.setImageResource(if (isWechat) R.mipmap.im_card_wechat else R.mipmap.im_card_phone)

        // The "from" line appears only for the receiver and only when a peer name was found.
        if (!context.isOutgoing && peerName.isNotBlank()) {
            fromView.visibility = View.VISIBLE
            fromView.text = CardCopy.chip(
                "contact_exchange_completed",
                CardCopyContext.of(false, context.isRecruiterViewer, vars = mapOf("name" to peerName))
            )
        } else {
            fromView.visibility = View.GONE
        }

        // A blank peer name becomes "对方" in the copy variables, but the "from" check above still
        // uses the raw blank name.
        val contactCopyContext = CardCopyContext.of(
            context.isOutgoing,
            context.isRecruiterViewer,
            vars = mapOf(
                "label" to if (isWechat) "微信号" else "手机号",
                "name" to peerName.ifBlank { "对方" }
            )
        )
        if (context.isOutgoing) {
            // Blank copy falls back to a fixed sentence chosen by contact type.
            nameView.text = CardCopy.body("contact_exchange_completed", contactCopyContext)
                .ifBlank { if (isWechat) "我的微信号已交给对方" else "我的手机号已交给对方" }
            optView.visibility = View.GONE
            optView.setOnClickListener(null)
            footDivider.visibility = View.VISIBLE
            footView.visibility = View.VISIBLE
            footView.text = CardCopy.foot("contact_exchange_completed", contactCopyContext)
        } else {
            nameView.text = CardCopy.body("contact_exchange_completed", contactCopyContext)
                .ifBlank { if (isWechat) "这是我的微信号" else "这是我的手机号" }
            optView.visibility = View.VISIBLE
            optView.text = if (isWechat) "复制微信号" else "拨打电话"
            // The emitted value can be an empty string when no source held a contact value.
            optView.setOnClickListener { ImCardActions.emit(ImCardAction.ContactValue(contactType, contactValue)) }
            footDivider.visibility = View.GONE
            footView.visibility = View.GONE
            // The footer text is cleared as well as hidden, so no sender-side text remains on the
            // receiver's card.
            footView.text = ""
        }
    }
}
