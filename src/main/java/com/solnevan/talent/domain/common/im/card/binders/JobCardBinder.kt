/*
 * Renders a job card message. It parses the card snapshot into a job payload, inflates the job
 * layout, and fills in salary, title, company, welfare and requirement tags, avatar, contact line,
 * location and time line. Part-time jobs also get a separate block of part-time tags and lines.
 * Whether the job is part-time decides which sections show: the description and requirement tags
 * are hidden for part-time jobs, and the part-time block appears only when its data map is
 * present. Every tag row is laid out by CardBindSupport.fillTagsSingleLine, within the card's
 * inner width.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

import com.solnevan.talent.R
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.JobCardPayload
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection

object JobCardBinder : BusinessCardContentBinder {
    /**
     * This binder handles only the JOB render target.
     */
    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.JOB)

    override fun bind(context: BusinessCardBindContext) {
        val job = JobCardPayload.fromSnapshot(context.card.snapshot)
        val view = context.inflate(R.layout.item_msg_job)
        view.applyDirectionalCardWidth(context.isOutgoing)

        val viewContext = context.root.context

        view.findViewById<TextView>(R.id.i_tv_job_salary).text = job.salaryText
        view.findViewById<TextView>(R.id.i_tv_job_name).text = job.jobName
        view.findViewById<TextView>(R.id.i_tv_business_name).text = job.companyName
        // Job type "2" is a part-time job, "1" a full-time one
        val isPartTime = job.jobType == "2"
        view.findViewById<TextView>(R.id.tv_job_part_time_badge).isVisible = isPartTime
        val extraStr = view.findViewById<TextView>(R.id.tv_job_extra_str)
        // The extra-string view always stays hidden here; job.extraStr is shown through the time
        // line instead.
        extraStr.isVisible = false
        val desc = view.findViewById<TextView>(R.id.tv_job_description)
        desc.text = job.jobDescription
        // The description shows only for non-part-time jobs with non-blank text. The part-time
        // branch below hides it again.
        desc.isVisible = !isPartTime && job.jobDescription.isNotBlank()
        val llWelfare = view.findViewById<LinearLayout>(R.id.ll_welfare)
        // At most four welfare tags are shown. With none, the row is emptied and hidden.
        if (job.welfareTags.isNotEmpty()) {
            CardBindSupport.fillTagsSingleLine(
                llWelfare,
                job.welfareTags.take(4).map { CardBindSupport.jobTagView(viewContext, it) },
                directionalCardInnerWidthPx(view.resources),
            )
        } else {
            llWelfare.removeAllViews()
            llWelfare.isVisible = false
        }

        val llReqs = view.findViewById<LinearLayout>(R.id.ll_requirement)
        // The requirement tags are the job-type label, work years and education, with blanks
        // dropped and duplicates removed. For example, jobType "1", blank years and education "E"
        // give the tags "全职" and "E". An unknown type adds an empty string, which is then filtered
        // out.
        val reqs = buildList {
            add(if (job.jobType == "2") "兼职" else if (job.jobType == "1") "全职" else "")
            add(job.workYearsCn)
            add(job.educationCn)
        }.filter { it.isNotBlank() }.distinct()
        // The requirements row is shown only for non-part-time jobs that have at least one tag.
        if (!isPartTime && reqs.isNotEmpty()) {
            CardBindSupport.fillTagsSingleLine(
                llReqs,
                reqs.map { CardBindSupport.jobTagView(viewContext, it) },
                directionalCardInnerWidthPx(view.resources),
            )
        } else {
            llReqs.removeAllViews()
            llReqs.isVisible = false
        }
        val imgHead = view.findViewById<ImageView>(R.id.img_head)
        imgHead.isVisible = true
        // The avatar source comes from CardAvatarProjection.current, using the scope key, message
        // id, card-type wire value, company logo and expansion. The drawable passed here is the
        // placeholder.
        imgHead.loadCircle(
            CardAvatarProjection.current.display(
                context.cardScopeKey,
                context.messageUniqueId,
                context.card.cardType.wireValue,
                job.companyLogo,
                context.expansion,
            ),
            R.drawable.img_head_load_circle,
        )
        val tvtHrName = view.findViewById<TextView>(R.id.tvt_hr_name)
        val contact = job.contactName
        val postTitle = job.jobTitle
        tvtHrName.isVisible = true
        // The contact line reads "contact · title" when both values are present, otherwise
        // whichever is non-blank. When both are blank, the else branch hides the view that was
        // just made visible.
        tvtHrName.text = when {
            postTitle.isNotBlank() && contact.isNotBlank() -> "$contact · $postTitle"
            postTitle.isNotBlank() -> postTitle
            contact.isNotBlank() -> contact
            else -> {
                tvtHrName.isVisible = false
                ""
            }
        }
        // City and district are joined with a space after blanks and duplicates are removed, so
        // equal values print once.
        view.findViewById<TextView>(R.id.tvt_city).text =
            listOf(job.cityName, job.districtName)
                .filter { it.isNotBlank() }
                .distinct()
                .joinToString(" ")
        val timeView = view.findViewById<TextView>(R.id.tvt_communication_time)
        // The payload's own send time is used first. If formatting it gives blank text, the
        // message's sentTime is used instead.
        val fmtTime = CardBindSupport.formatChatTime(job.sentAtRaw).ifBlank {
            CardBindSupport.formatChatTime(context.sentTime)
        }
        timeView.text = CardBindSupport.jobCardTimeLine(fmtTime, job.initiatorSdkUserId, job.extraStr)

        val llPartTime = view.findViewById<LinearLayout>(R.id.ll_part_time)
        val llPartTag = view.findViewById<LinearLayout>(R.id.ll_part_time_tags)
        val tvPtWorkTime = view.findViewById<TextView>(R.id.tv_part_time_work_time_line)
        val tvPtDeadline = view.findViewById<TextView>(R.id.tv_part_time_deadline_line)
        val pt = job.partTimeData
        // This block needs both part-time type "2" and non-null partTimeData. Otherwise it is
        // hidden.
        if (isPartTime && pt != null) {
            llPartTime.isVisible = true
            desc.isVisible = false
            // Each field takes the first non-blank of two alternative keys, or an empty string if
            // neither has a value.
            val settlement = pt.firstNonBlank("parttime_settlement_name", "part_time_settlement_method_cn").orEmpty()
            val duration = pt.firstNonBlank("parttime_duration_name", "part_time_duration_cn").orEmpty()
            val weeklyDay = pt.firstNonBlank("parttime_weekly_days_name", "part_time_weekly_working_days_cn").orEmpty()
            val workPeriod = pt.firstNonBlank("parttime_period_name", "part_time_period_cn").orEmpty()
            val workTime = pt.firstNonBlank("parttime_work_time_name", "part_time_work_time_cn").orEmpty()
            val deadline = CardBindSupport.partTimeRecruitDeadline(pt)
            CardBindSupport.fillTagsSingleLine(
                llPartTag,
                buildList {
                    // Settlement is shown first, in the hot-tag style. Duration, weekly days and
                    // period follow in that fixed order, in the plain job-tag style.
                    if (settlement.isNotBlank()) add(CardBindSupport.hotTagView(viewContext, settlement))
                    listOf(duration, weeklyDay, workPeriod).filter { it.isNotBlank() }.forEach { add(CardBindSupport.jobTagView(viewContext, it)) }
                },
                directionalCardInnerWidthPx(view.resources),
            )
            if (workTime.isNotBlank()) {
                tvPtWorkTime.isVisible = true
                tvPtWorkTime.text = "工作时间 $workTime"
            } else {
                tvPtWorkTime.isVisible = false
            }
            if (deadline.isNotBlank()) {
                tvPtDeadline.isVisible = true
                // "截止" is appended unless the deadline text already contains it, so the label
                // never appears twice.
                tvPtDeadline.text = if (deadline.contains("截止")) deadline else "${deadline}截止"
            } else {
                tvPtDeadline.isVisible = false
            }
        } else {
            llPartTime.isVisible = false
        }
    }
}
