/*
 * Renders a resume card shared in a chat, with no buttons and no emitted actions. It fills the
 * same header, avatar and summary line as the recommended-resume card. It adds an expectation line
 * built from job categories and cities, an uncapped tag row, and work experience without
 * durations. A footer line combines the send time, job name and initiator id.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ResumeCardPayload
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection

internal object ResumeCardBinder : BusinessCardContentBinder {
    override val targets = setOf(BusinessCardRenderTarget.RESUME)

    override fun bind(context: BusinessCardBindContext) {
        val snapshot = context.card.snapshot
        val payload = ResumeCardPayload.fromSnapshot(snapshot)
        val root = context.inflate(R.layout.item_msg_resume)
        root.applyDirectionalCardWidth(context.isOutgoing)
        val ctx = context.root.context

        root.findViewById<TextView>(R.id.tv_candidate_name).text = payload.fullname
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

        // Blank age becomes fixed fallback text, so the joined line always has at least one
        // segment.
        val infoSegments = listOf(
            payload.workYearsCn,
            payload.educationCn,
            payload.age.takeIf { it.isNotBlank() }?.let { "${it}岁" } ?: "保密",
            payload.wageCn,
        ).filter { it.isNotBlank() }
        root.findViewById<TextView>(R.id.tv_work_time).text = infoSegments.joinToString(" · ")

        root.findViewById<View>(R.id.view_01).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_education).visibility = View.GONE
        root.findViewById<View>(R.id.view_02).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_age).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_wage).visibility = View.GONE

        val linIntent = root.findViewById<LinearLayout>(R.id.lin_intent)
        val tvIntentJob = root.findViewById<TextView>(R.id.tv_intent_job)

        // Segments are trimmed, blanks are dropped and duplicates are removed. For example,
        // identical category and city strings show once, and the prefixed line is hidden when both
        // are blank.
        val intentSegments = listOf(payload.jobCategoryNames, payload.cityNames)
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()

        if (intentSegments.isNotEmpty()) {
            linIntent.visibility = View.VISIBLE
            tvIntentJob.text = "期望：" + intentSegments.joinToString(" · ")
        } else {
            linIntent.visibility = View.GONE
            tvIntentJob.text = ""
        }

        CardBindSupport.bindWorkExperienceRow(root, payload.workExperience, showDuration = false)

        root.findViewById<TextView>(R.id.tvt_intro).apply {
            text = payload.selfIntroduction
            visibility = if (payload.selfIntroduction.isBlank()) View.GONE else View.VISIBLE
        }

        val tags = payload.skillTags
        val llItem = root.findViewById<LinearLayout>(R.id.ll_item)
        if (tags.isNotEmpty()) {
            // All tags are built here, with no character budget; how many fit is left to
            // fillTagsSingleLine and the inner card width.
            val tagViews = tags.map { CardBindSupport.tagView(ctx, it) }
            CardBindSupport.fillTagsSingleLine(
                llItem,
                tagViews,
                directionalCardInnerWidthPx(root.resources),
            )
        } else {
            llItem.removeAllViews()
            llItem.visibility = View.GONE
        }

        // The payload's own send time is preferred. If it formats to blank, the message's sentTime
        // is formatted instead.
        val sentTimeLine = CardBindSupport.formatChatTime(payload.sentAtRaw).ifBlank {
            CardBindSupport.formatChatTime(context.sentTime)
        }
        // resumeCardTimeLine builds the footer text from the formatted time, the job name and the
        // initiator id.
        root.findViewById<TextView>(R.id.tvt_communication_time).text = CardBindSupport.resumeCardTimeLine(
            sentTimeLine,
            payload.jobName,
            payload.initiatorSdkUserId,
        )
    }
}
