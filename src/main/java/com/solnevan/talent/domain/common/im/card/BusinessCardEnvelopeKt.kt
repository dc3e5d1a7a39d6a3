/*
 * Builds the body and hint text for contact-exchange request cards through CardCopy under the
 * contact_exchange_requested key.
 */
package com.solnevan.talent.domain.common.im.card

fun BusinessCardEnvelope.contactRequestDisplayText(isOutgoing: Boolean): String =
    CardCopy.body(
        "contact_exchange_requested",
        CardCopyContext.of(isOutgoing = isOutgoing, isRecruiterViewer = false, vars = cardCopyVars()),
    ).ifBlank {
        // Used only when CardCopy returns a blank body; for example, outgoing with contactType 2
        // gives 我申请与对方交换微信号.
        val direction = if (isOutgoing) "我申请与对方交换" else "对方申请与我交换"
        direction + if (contactType == 2) "微信号" else "手机号"
    }

/**
 * Has no local fallback; the label var is 微信号 for type 2 and 手机号 otherwise.
 */
fun contactRequestHintText(
    contactType: Int,
    isOutgoing: Boolean,
    isRecruiterViewer: Boolean,
    state: BusinessCardBusinessState?,
): String =
    CardCopy.hint(
        "contact_exchange_requested",
        CardCopyContext.of(
            isOutgoing = isOutgoing,
            isRecruiterViewer = isRecruiterViewer,
            state = state,
            vars = mapOf("label" to if (contactType == 2) "微信号" else "手机号"),
        ),
    )
