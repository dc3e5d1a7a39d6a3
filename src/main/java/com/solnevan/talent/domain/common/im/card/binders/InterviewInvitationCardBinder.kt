/*
 * Renders interview invitation and application cards. It aligns the card by direction, titles it
 * by event and fills field rows from the snapshot. It then resolves from the expansion data
 * whether the invite was already handled. Unrecognized events show a protocol-error text and hide
 * every control. Recognized cards show refuse and accept buttons, which emit RespondInterview,
 * only when the card is incoming, unhandled and has a positive interview id. Otherwise they show
 * an accepted or rejected outcome style, a pending label for outgoing cards, or no state.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.event

/**
 * 面试邀请/申请卡片展示卡片。
 */
object InterviewInvitationCardBinder : BusinessCardContentBinder {

    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.INTERVIEW_INVITATION)

    override fun bind(context: BusinessCardBindContext) {
        val root = context.inflate(R.layout.rc_my_item_invite_apply) as View
        (root.layoutParams as? FrameLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        val card = root.findViewById<LinearLayout>(R.id.lin_msg)
        card.applyDirectionalCardWidth(context.isOutgoing)

        val snapshot = context.card.snapshot
        val event = context.card.event
        // Both invitation-sent and application-sent count as invite cards; any other event goes to
        // the error branch below.
        val isInviteCard = event == BusinessCardEvent.INTERVIEW_INVITATION_SENT ||
            event == BusinessCardEvent.INTERVIEW_APPLICATION_SENT

        root.findViewById<TextView>(R.id.tv_title).text = when (event) {
            BusinessCardEvent.INTERVIEW_INVITATION_SENT -> "面试邀请"
            BusinessCardEvent.INTERVIEW_APPLICATION_SENT -> "面试申请"
            else -> "面试消息"
        }
        // The left icon is always shown and the right one always hidden, whatever the direction.
        root.findViewById<ImageView>(R.id.iv_left).isGone = false
        root.findViewById<ImageView>(R.id.iv_right).isGone = true

        val fieldsLayout = root.findViewById<LinearLayout>(R.id.ll_fields)
        bindInterviewFields(fieldsLayout, context.root.context, snapshot)

        // A snapshot id is taken as is, so a zero or negative snapshot value is kept and skips the
        // params fallback. For example, snapshot -1 yields -1, so canAct becomes false. Only a
        // missing snapshot id reaches the params lookup.
        val interviewId = snapshot.firstInt("interview_id")
            ?: context.card.actionEnvelope.params.optInt("interview_id", 0).takeIf { it > 0 }
            ?: 0
        // offerId is fixed at 0 here, and a null result is treated as not yet handled.
        val handledState = resolveInviteHandledState(
            expansion = context.expansion.orEmpty(),
            scopeKey = context.cardScopeKey,
            interviewId = interviewId,
            offerId = 0,
        )
        // Content text is set before the event check because the error branch overwrites it.
        root.findViewById<TextView>(R.id.tv_content).text = interviewInviteDisplayText(context, handledState)
        val actionRow = root.findViewById<LinearLayout>(R.id.ll_action_row)
        val agreeView = root.findViewById<TextView>(R.id.tv_agree)
        val detailView = root.findViewById<TextView>(R.id.tv_detail_link)
        // 只处理面试邀请事件；若事件无法识别，直接显示协议异常并阻断后续动作分支。
        if (!isInviteCard) {
            card.applyDirectionalCardBackground(context.isOutgoing)
            root.findViewById<TextView>(R.id.tv_content).text = "消息协议不完整，暂无法识别面试邀请类型"
            actionRow.isGone = true
            agreeView.isGone = true
            detailView.isGone = true
            root.findViewById<TextView>(R.id.tv_state).isGone = true
            root.findViewById<TextView>(R.id.tv_stamp).isGone = true
            return
        }

        // 入站邀请仅在“协议完整 + 未已处理”时才展示操作按钮，其余走状态展示分支。
        val canAct = !context.isOutgoing && interviewId > 0 && handledState == null

        // Example: an incoming card with interviewId 17 and no handled state shows the buttons.
        // The same card goes to the else branch once the expansion reports ACCEPTED.
        if (canAct) {
            card.applyDirectionalCardBackground(context.isOutgoing)
            actionRow.isVisible = true
            agreeView.isGone = true
            detailView.isGone = true
            root.findViewById<TextView>(R.id.tv_state).isGone = true
            root.findViewById<TextView>(R.id.tv_stamp).isGone = true
            // Refuse and accept emit the same action and differ only in the accept flag; both
            // carry the message id.
            root.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
                ImCardActions.emit(
                    ImCardAction.RespondInterview(
                        interviewId = interviewId,
                        accept = false,
                        messageUniqueId = context.messageUniqueId,
                    ),
                )
            }
            root.findViewById<TextView>(R.id.tv_accept).setOnClickListener {
                ImCardActions.emit(
                    ImCardAction.RespondInterview(
                        interviewId = interviewId,
                        accept = true,
                        messageUniqueId = context.messageUniqueId,
                    ),
                )
            }
        } else {
            actionRow.isGone = true
            when (handledState) {
                // ACCEPTED and AGREED share the accepted outcome background and chrome.
                BusinessCardBusinessState.ACCEPTED, BusinessCardBusinessState.AGREED -> {
                    card.applyInviteOutcomeBackground(accepted = true)
                    detailView.isGone = true
                    bindInviteOutcomeChrome(root, accepted = true)
                }
                BusinessCardBusinessState.REJECTED -> {
                    card.applyInviteOutcomeBackground(accepted = false)
                    detailView.isGone = true
                    bindInviteOutcomeChrome(root, accepted = false)
                }
                else -> {
                    card.applyDirectionalCardBackground(context.isOutgoing)
                    root.findViewById<TextView>(R.id.tv_stamp).isGone = true
                    agreeView.isGone = true
                    detailView.isGone = true
                    val stateView = root.findViewById<TextView>(R.id.tv_state)
                    if (context.isOutgoing) {
                        stateView.isVisible = true
                        stateView.text = "待对方确认"
                    } else {
                        stateView.isGone = true
                    }
                }
            }
        }
    }
}
