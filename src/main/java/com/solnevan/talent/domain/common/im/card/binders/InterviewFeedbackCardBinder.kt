/*
 * Renders the interview-feedback card into the shared system-card layout. It shows a default icon,
 * which a remote image loaded with Coil may replace, a title and subtitle with fixed fallbacks,
 * then tags and an action button. Cards whose status is "invalid" hide the tags and action and
 * stop early. Otherwise BusinessCardInteractionPolicy decides whether the button is a dimmed,
 * disabled status label or an enabled button. The enabled button emits OpenInterviewFeedback
 * through ImCardActions when a positive interview id is found.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import coil.Coil
import coil.request.ImageRequest

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionPolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget

/**
 * 面试反馈卡片展示卡片。
 */
object InterviewFeedbackCardBinder : BusinessCardContentBinder {

    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.INTERVIEW_FEEDBACK)

    override fun bind(context: BusinessCardBindContext) {
        val snapshot = context.card.snapshot
        val root = context.inflate(R.layout.item_im_sys_card) as View
        root.findViewById<LinearLayout>(R.id.ll_sys_card).applyDirectionalCardWidth(context.isOutgoing)

        val icon = root.findViewById<ImageView>(R.id.iv_sys_icon)
        // The local icon is set first, so it shows while the request loads and stays when the card
        // has no image URL; the placeholder and error use the same resource.
        icon.setImageResource(R.mipmap.im_card_interview)
        context.card.image.takeIf { it.isNotBlank() }?.let { imageUrl ->
            Coil.imageLoader(icon.context).enqueue(
                ImageRequest.Builder(icon.context)
                    .data(imageUrl)
                    .placeholder(R.mipmap.im_card_interview)
                    .error(R.mipmap.im_card_interview)
                    .target(icon)
                    .build(),
            )
        }

        root.findViewById<TextView>(R.id.tv_sys_title).text =
            context.card.title.ifBlank { "面试已完成" }
        root.findViewById<TextView>(R.id.tv_sys_desc).text =
            context.card.subtitle.ifBlank { "面试已结束，去评价本次面试情况吧。" }

        // Only the exact status string "invalid" takes this branch, and the hidden button also has
        // its listener cleared.
        if (context.card.status == "invalid") {
            root.findViewById<LinearLayout>(R.id.fl_sys_tags).isGone = true
            root.findViewById<TextView>(R.id.tv_sys_action).apply {
                isGone = true
                setOnClickListener(null)
            }
            return
        }

        val tagsLayout = root.findViewById<LinearLayout>(R.id.fl_sys_tags)
        SysCardBindSupport.bindTags(
            container = tagsLayout,
            tags = SysCardBindSupport.interviewFeedbackTags(context.card),
        )

        val actionView = root.findViewById<TextView>(R.id.tv_sys_action)
        val actionText = context.card.actionLabel.ifBlank { "去评价" }
        // The policy combines the card, its expansion data, the message id and the scope key. Its
        // canInteract, statusLabel and isHandled values drive every state of the button below.
        val interaction = BusinessCardInteractionPolicy.interviewFeedback(
            card = context.card,
            expansion = context.expansion,
            messageUniqueId = context.messageUniqueId,
            authorityScopeKey = context.cardScopeKey,
        )
        if (!interaction.canInteract) {
            actionView.isVisible = true
            actionView.isEnabled = false
            // Dims the disabled button so it reads as a status rather than an action.
            actionView.alpha = 0.55f
            // A non-blank status label from the policy wins; otherwise a handled card shows the
            // already-fed-back text and anything else shows the syncing text.
            actionView.text = interaction.statusLabel.ifBlank {
                if (interaction.isHandled) "已反馈" else "状态同步中"
            }
            actionView.setOnClickListener(null)
        } else {
            actionView.isVisible = true
            actionView.isEnabled = true
            actionView.alpha = 1f
            actionView.text = actionText
            // The snapshot id is used only if positive, then the action params id if positive,
            // else 0. For example, snapshot 0 and params 42 gives 42.
            val interviewId = snapshot.firstInt("interview_id")?.takeIf { it > 0 }
                ?: context.card.actionEnvelope.params.optInt("interview_id", 0).takeIf { it > 0 }
                ?: 0
            // With no positive id, the button stays visible and enabled with the action label but
            // does nothing when tapped.
            if (interviewId > 0) {
                actionView.setOnClickListener {
                    ImCardActions.emit(
                        ImCardAction.OpenInterviewFeedback(
                            interviewId = interviewId,
                            messageUniqueId = context.messageUniqueId,
                        ),
                    )
                }
            } else {
                actionView.setOnClickListener(null)
            }
        }
    }
}
