/*
 * Renders an interview reply card from the card's event. Only the accepted and rejected events
 * count as handled. A handled card gets the outcome background, perspective text and the stamp or
 * closed label. Any other event gets the plain directional background, a fallback text and no
 * state marker. The shared interview field rows are bound in both cases, and the action row and
 * detail link are always hidden.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.event
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText

object InterviewReplyCardBinder : BusinessCardContentBinder {
    override val targets = setOf(BusinessCardRenderTarget.INTERVIEW_REPLY)

    override fun bind(context: BusinessCardBindContext) {
        val payload = context.card.snapshot
        val event = context.card.event
        val accepted = event == BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED
        // Any event other than these two leaves handled false, which also selects the fallback
        // text and the early return below.
        val handled = accepted || event == BusinessCardEvent.INTERVIEW_INVITATION_REJECTED
        val view = context.inflate(R.layout.rc_my_item_invite_apply)
        (view.layoutParams as? FrameLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        val root = view.findViewById<LinearLayout>(R.id.lin_msg)
        root.applyDirectionalCardWidth(context.isOutgoing)
        if (handled) root.applyInviteOutcomeBackground(accepted) else root.applyDirectionalCardBackground(context.isOutgoing)
        view.findViewById<TextView>(R.id.tv_title).text = "面试邀请"
        view.findViewById<ImageView>(R.id.iv_left).apply {
            isVisible = true
            setImageResource(R.mipmap.im_card_interview)
        }
        view.findViewById<ImageView>(R.id.iv_right).isVisible = false
        view.findViewById<TextView>(R.id.tv_content).text =
            if (handled) {
                // No handled state is passed here, unlike the invite helpers.
                context.card.perspectiveDisplayText(
                    context.isOutgoing,
                    context.isRecruiterViewer,
                )
            } else {
                "消息协议不完整，暂无法识别面试回复状态"
            }
        bindInterviewFields(
            view.findViewById<LinearLayout>(R.id.ll_fields),
            context.root.context,
            payload,
        )
        // Hidden on both paths because a reply card takes no action.
        view.findViewById<LinearLayout>(R.id.ll_action_row).isVisible = false
        view.findViewById<TextView>(R.id.tv_detail_link).isVisible = false
        // The unhandled path hides the state label and the stamp itself and returns, since
        // bindInviteOutcomeChrome would always show one of them.
        if (!handled) {
            view.findViewById<TextView>(R.id.tv_state).isVisible = false
            view.findViewById<TextView>(R.id.tv_stamp).isVisible = false
            return
        }
        bindInviteOutcomeChrome(view, accepted)
    }
}
