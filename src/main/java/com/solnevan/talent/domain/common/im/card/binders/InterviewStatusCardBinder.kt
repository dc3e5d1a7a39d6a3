/*
 * Renders an interview status system card. It aligns and styles the card by direction, sets a
 * local icon that a remote image may replace, picks the title and description from the event,
 * binds the status tags, and shows a detail action. The action appears only when an interview id,
 * a known interview event and the open_interview_detail action type all line up. Every branch sets
 * the visibility and click listener of the action view, so a reused view never keeps the previous
 * card's button.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import coil.Coil
import coil.request.ImageRequest
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.event
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText

object InterviewStatusCardBinder : BusinessCardContentBinder {
    override val targets = setOf(BusinessCardRenderTarget.INTERVIEW_STATUS)

    override fun bind(context: BusinessCardBindContext) {
        val card = context.card
        val payload = card.snapshot
        val event = card.event
        val view = context.inflate(R.layout.item_im_sys_card)
        val gravity = if (context.isOutgoing) Gravity.END else Gravity.START
        (view.layoutParams as? FrameLayout.LayoutParams)?.gravity = gravity
        (view as? LinearLayout)?.apply {
            this.gravity = gravity
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        val root = view.findViewById<LinearLayout>(R.id.ll_sys_card)
        root.applyDirectionalCardWidth(context.isOutgoing)
        root.applyDirectionalCardBackground(context.isOutgoing, false)

        val icon = view.findViewById<ImageView>(R.id.iv_sys_icon)
        // The local icon is set before any remote load, so a card with no image URL still resets
        // an icon left over from an earlier bind.
        icon.setImageResource(R.mipmap.im_card_interview)
        card.image.takeIf { it.isNotBlank() }?.let { url ->
            Coil.imageLoader(icon.context).enqueue(
                ImageRequest.Builder(icon.context)
                    .data(url)
                    .placeholder(R.mipmap.im_card_interview)
                    .error(R.mipmap.im_card_interview)
                    .target(icon)
                    .build(),
            )
        }
        val title = view.findViewById<TextView>(R.id.tv_sys_title)
        val desc = view.findViewById<TextView>(R.id.tv_sys_desc)
        // Three events use perspective text, the status-updated event uses the subtitle or a
        // default line, and any other event gets the error title and text.
        when (event) {
            BusinessCardEvent.INTERVIEW_RESULT_SENT -> {
                title.text = "面试结果已出"
                desc.text =
                    card.perspectiveDisplayText(
                        context.isOutgoing,
                        context.isRecruiterViewer,
                    )
            }

            BusinessCardEvent.INTERVIEW_CANCELLED -> {
                title.text = "面试已取消"
                desc.text =
                    card.perspectiveDisplayText(
                        context.isOutgoing,
                        context.isRecruiterViewer,
                    )
            }

            BusinessCardEvent.INTERVIEW_RESCHEDULED -> {
                title.text = "面试已改期"
                desc.text =
                    card.perspectiveDisplayText(
                        context.isOutgoing,
                        context.isRecruiterViewer,
                    )
            }

            BusinessCardEvent.INTERVIEW_STATUS_UPDATED -> {
                title.text = "面试状态已更新"
                desc.text =
                    card.subtitle.takeIf { it.isNotBlank() }
                        ?: "面试状态已更新，请查看详情。"
            }

            else -> {
                title.text = "面试消息异常"
                desc.text = "消息协议不完整，暂无法识别当前面试状态"
            }
        }

        SysCardBindSupport.bindTags(
            view.findViewById<LinearLayout>(R.id.fl_sys_tags),
            SysCardBindSupport.interviewStatusTags(card),
        )

        val action = view.findViewById<TextView>(R.id.tv_sys_action)
        // Any non-null payload value is used as is. The action params are read only when the
        // payload gives null, and a param of 0 or less falls to 0. For example, no payload id and
        // a param of 0 gives 0, and the button stays hidden.
        val interviewId =
            payload.firstInt("interview_id")
                ?: card.actionEnvelope.params.optInt("interview_id", 0).takeIf { it > 0 }
                ?: 0
        // This covers the same four events as the named branches above, so the error branch never
        // gets a button.
        val isInterviewEvent =
            event == BusinessCardEvent.INTERVIEW_RESULT_SENT ||
                event == BusinessCardEvent.INTERVIEW_CANCELLED ||
                event == BusinessCardEvent.INTERVIEW_RESCHEDULED ||
                event == BusinessCardEvent.INTERVIEW_STATUS_UPDATED
        if (interviewId > 0 && isInterviewEvent && card.actionEnvelope.type == "open_interview_detail") {
            action.isVisible = true
            action.text =
                card.actionLabel.takeIf { it.isNotBlank() }
                    ?: if (event == BusinessCardEvent.INTERVIEW_RESULT_SENT) "查看面试结果" else "查看详情"
            action.setOnClickListener {
                // interviewId is captured at bind time, so the click opens the interview this card
                // was bound with.
                ImCardActions.emit(ImCardAction.OpenInterview(interviewId))
            }
        } else {
            action.isVisible = false
            // The listener is cleared as well as hidden, so a reused view can't fire the previous
            // card's action.
            action.setOnClickListener(null)
        }
    }
}
