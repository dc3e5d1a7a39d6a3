/*
 * Renders a recommended-resume card. It parses the snapshot into a ResumeCardPayload and fills the
 * candidate header, a summary line, a tag row capped by a character budget, work experience, intro
 * and job name. BusinessCardInteractionPolicy.recommendResume then decides whether the ignore and
 * chat buttons are live. Ignore disables both buttons in place before emitting the policy's ignore
 * action. Chat emits a greet action tied to the anchor message. renderDisabled only restyles the
 * buttons; each caller also clears listeners and clickability itself.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.ResumeCardPayload
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionPolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection

internal object RecommendResumeCardBinder : BusinessCardContentBinder {
    override val targets = setOf(BusinessCardRenderTarget.RECOMMEND_RESUME)

    override fun bind(context: BusinessCardBindContext) {
        val snapshot = context.card.snapshot
        val payload = ResumeCardPayload.fromSnapshot(snapshot)
        val root = context.inflate(R.layout.item_msg_recommend_resume)
        root.applyDirectionalCardWidth(context.isOutgoing)
        val ctx = context.root.context

        root.findViewById<TextView>(R.id.tv_candidate_name).text = payload.fullname
        // The avatar shown is resolved by CardAvatarProjection from the scope key, message id,
        // card type wire value, snapshot avatar and expansion, with img_head_load as the
        // placeholder.
        root.findViewById<ImageView>(R.id.civ_head).loadCircle(
            CardAvatarProjection.current.display(
                targetId = context.cardScopeKey,
                messageUniqueId = context.messageUniqueId,
                cardType = context.card.cardType.wireValue,
                snapshotAvatar = payload.avatar,
                expansion = context.expansion,
            ),
            R.drawable.img_head_load,
        )
        CardBindSupport.bindGenderIcon(root.findViewById(R.id.iv_sex), payload.gender)

        // Age gets a suffix, and a blank age becomes fixed fallback text, so at least one segment
        // always survives the blank filter. With education and wage blank, the line is work years,
        // then age.
        val infoSegments = listOf(
            payload.workYearsCn,
            payload.educationCn,
            payload.age.takeIf { it.isNotBlank() }?.let { "${it}岁" } ?: "保密",
            payload.wageCn,
        ).filter { it.isNotBlank() }
        root.findViewById<TextView>(R.id.tv_work_time).text = infoSegments.joinToString(" · ")

        // Education, age and wage already appear in the joined summary line, so their separate
        // views and dividers are hidden.
        root.findViewById<View>(R.id.view_01).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_education).visibility = View.GONE
        root.findViewById<View>(R.id.view_02).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_age).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_wage).visibility = View.GONE

        val tags = payload.skillTags
        val llItem = root.findViewById<LinearLayout>(R.id.ll_item)
        if (tags.isNotEmpty()) {
            // Keep only the leading tags that fit a 13-character budget (one separator per tag).
            val included = mutableListOf<String>()
            // Each tag costs its length plus one, and the loop stops at the first tag that
            // overflows 13. Example: tags of length 6, 4 and 3 reach 7, 12 and then 16, so only
            // the first two are kept. A first tag of 13 or more characters leaves an empty list,
            // which is still passed to fillTagsSingleLine.
            var charBudget = 0
            for (tag in tags) {
                charBudget += tag.length + 1
                if (charBudget > 13) break
                included.add(tag)
            }
            val tagViews = included.map { tag -> CardBindSupport.tagView(ctx, tag) }
            CardBindSupport.fillTagsSingleLine(
                llItem,
                tagViews,
                directionalCardInnerWidthPx(root.resources),
            )
        } else {
            // With no tags, the row's children are cleared and the row is hidden.
            llItem.removeAllViews()
            llItem.visibility = View.GONE
        }

        // Durations are shown here, unlike the plain resume card.
        CardBindSupport.bindWorkExperienceRow(root, payload.workExperience, showDuration = true)

        root.findViewById<TextView>(R.id.tvt_intro).apply {
            text = payload.selfIntroduction
            visibility = if (payload.selfIntroduction.isBlank()) View.GONE else View.VISIBLE
        }

        val llJob = root.findViewById<LinearLayout>(R.id.ll_job)
        if (payload.jobName.isNotBlank()) {
            llJob.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_job_title).text = payload.jobName
        } else {
            llJob.visibility = View.GONE
        }

        val btnIgnore = root.findViewById<TextView>(R.id.tv_ignore)
        val btnChat = root.findViewById<TextView>(R.id.tv_chat)
        // The policy state supplies canInteract, the optional ignore action and the ids used by
        // the chat action.
        val interactionState = BusinessCardInteractionPolicy.recommendResume(
            context.card,
            context.expansion,
            context.messageUniqueId,
        )
        // When interaction is not allowed, both buttons get the greyed style, lose their listeners
        // and stop taking clicks.
        if (!interactionState.canInteract) {
            renderDisabled(btnIgnore, btnChat, root)
            btnIgnore.setOnClickListener(null)
            btnChat.setOnClickListener(null)
            btnIgnore.isClickable = false
            btnChat.isClickable = false
            return
        }

        // Active styling is set explicitly because renderDisabled overrides the same background
        // and text color.
        btnIgnore.setBackgroundResource(R.drawable.bg_im_card_action_secondary)
        btnIgnore.setTextColor(root.context.getColor(R.color.im_card_action_secondary_text))
        btnChat.setBackgroundResource(R.drawable.bg_im_card_action_primary)
        btnChat.setTextColor(root.context.getColor(R.color.im_card_action_primary_text))

        val anchor = context.message
        // Ignore disables both buttons in this view first, then emits ignoreAction only when the
        // policy provided one.
        btnIgnore.setOnClickListener {
            renderDisabled(btnIgnore, btnChat, root)
            btnIgnore.setOnClickListener(null)
            btnChat.setOnClickListener(null)
            btnIgnore.isClickable = false
            btnChat.isClickable = false
            interactionState.ignoreAction?.let { action -> ImCardActions.emit(action) }
        }
        btnChat.setOnClickListener {
            // Without an anchor message the tap does nothing. Chat never disables the buttons, so
            // each tap emits another greet action.
            if (anchor == null) return@setOnClickListener
            ImCardActions.emit(
                ImCardAction.GreetRecommendResume(
                    targetUserId = interactionState.targetUserId,
                    resumeId = interactionState.resumeId,
                    jobId = interactionState.jobId,
                    message = anchor,
                ),
            )
        }
    }

    private fun renderDisabled(btnIgnore: TextView, btnChat: TextView, root: View) {
        btnIgnore.setBackgroundResource(R.drawable.shape_bg_btn_20d_ignore)
        btnChat.setBackgroundResource(R.drawable.shape_bg_btn_20d_ignore)
        btnIgnore.setTextColor(root.context.getColor(R.color.im_on_primary))
        btnChat.setTextColor(root.context.getColor(R.color.im_on_primary))
    }
}
