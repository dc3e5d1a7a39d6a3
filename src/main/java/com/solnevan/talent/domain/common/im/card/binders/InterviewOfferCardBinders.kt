/*
 * Builds the label/value rows and the handled-outcome look shared by interview and offer invite
 * cards, and works out whether an invite has already been handled. The two field binders read a
 * JSON payload, take one value per label and add one row for each value that isn't blank to a
 * cleared container. The handled state comes first from the card's expansion map and otherwise
 * from InteractiveCardOutcomeIndex, keyed by scope and by interview or offer id. The display-text
 * helpers pass that state on to perspectiveDisplayText.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.solnevan.talent.R
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessStateResolver
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.InteractiveCardKey
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText
import org.json.JSONObject

internal fun bindInterviewFields(fields: LinearLayout, androidContext: Context, payload: JSONObject) {
    // Clearing first means a reused container holds only this payload's rows and never stacks rows
    // from an earlier bind.
    fields.removeAllViews()
    val name = payload.firstNonBlank("job_name").orEmpty()
    val company = payload.firstNonBlank("company_name").orEmpty()
    // Preformatted text wins; the raw value is read only when it is blank. For example, raw
    // "1712345678" is all digits and 10 long, so it becomes empty and the time row is left out,
    // while "10:30" has a colon and is kept.
    val timeText = payload.firstNonBlank("interview_time_text").orEmpty().ifBlank {
        val raw = payload.firstNonBlank("interview_time").orEmpty()
        // An all-digit value of 10 or more digits is a raw timestamp and is not shown.
        raw.takeIf { value -> value.any { !it.isDigit() } || value.length < 10 }.orEmpty()
    }
    val place = payload.firstNonBlank("interview_address").orEmpty()
    val remark = payload.firstNonBlank("remark").orEmpty()
    // The list order fixes the row order, and the filter means a missing field drops its whole row
    // rather than showing an empty value.
    listOf(
        "面试职位" to name,
        "企业" to company,
        "面试时间" to timeText,
        "面试地点" to place,
        "备注" to remark,
    ).filter { it.second.isNotBlank() }.forEach { (label, value) ->
        fields.addView(interviewFieldRow(androidContext, label, value))
    }
}

internal fun bindOfferFields(fields: LinearLayout, androidContext: Context, payload: JSONObject) {
    fields.removeAllViews()
    // Two keys are given for the title and for the salary, so either payload spelling fills the
    // same row.
    val name = payload.firstNonBlank("job_name", "apply_job").orEmpty()
    val salary = payload.firstNonBlank("salary_text", "salary").orEmpty()
    val company = payload.firstNonBlank("company_name").orEmpty()
    listOf("职位" to name, "薪资" to salary, "企业" to company)
        .filter { it.second.isNotBlank() }
        .forEach { (label, value) ->
            fields.addView(interviewFieldRow(androidContext, label, value))
        }
}

/**
 * Accepted shows the stamp and hides the state label; otherwise the stamp is hidden and the state
 * label shows the closed text. Both paths hide the detail link and the agree button and drop their
 * listeners, so a handled card offers no action and a reused view keeps no old click handler.
 */
internal fun bindInviteOutcomeChrome(view: View, accepted: Boolean) {
    val state = view.findViewById<TextView>(R.id.tv_state)
    val stamp = view.findViewById<TextView>(R.id.tv_stamp)
    val agree = view.findViewById<TextView>(R.id.tv_agree)
    val detailLink = view.findViewById<TextView>(R.id.tv_detail_link)
    if (accepted) {
        state.isVisible = false
        stamp.isVisible = true
        stamp.setBackgroundResource(R.drawable.bg_im_invite_stamp)
    } else {
        stamp.isVisible = false
        state.isVisible = true
        state.text = "已关闭"
    }
    detailLink.isVisible = false
    detailLink.setOnClickListener(null)
    agree.isVisible = false
    agree.setOnClickListener(null)
}

/**
 * The label column is a fixed 66dp, and the value takes the rest through width 0 and weight 1, so
 * long values wrap inside the row; TOP gravity keeps the label beside the value's first line.
 */
private fun interviewFieldRow(context: Context, label: String, value: String): View {
    return LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.TOP
        setPadding(0, CardBindSupport.dp(4), 0, CardBindSupport.dp(4))
        TextView(context).apply {
            text = label
            textSize = 13f
            setTextColor(context.getColor(R.color.im_footer_muted))
            layoutParams = LinearLayout.LayoutParams(CardBindSupport.dp(66), LinearLayout.LayoutParams.WRAP_CONTENT)
        }.also { addView(it) }
        TextView(context).apply {
            text = value
            textSize = 13f
            setTextColor(context.getColor(R.color.im_text_main))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }.also { addView(it) }
    }
}

/**
 * Returns null when neither source knows an outcome. The index state goes through its wireValue
 * into fromWire, so both types share the same wire strings.
 */
internal fun resolveInviteHandledState(
    expansion: Map<String, String>,
    scopeKey: String,
    interviewId: Int,
    offerId: Int,
): BusinessCardBusinessState? {
    // A handled, non-pending state from the expansion wins over the indexed outcome.
    val local = BusinessCardBusinessStateResolver.resolve(expansion, "")
    // If the expansion is handled but its state is null, the let does not return and the lookup
    // falls through to the index.
    if (local != null && local.isHandled && local.state != BusinessCardBusinessState.PENDING) {
        local.state?.let { return it }
    }
    // The interview id takes precedence. With interviewId 12 and offerId 5, only the
    // INTERVIEW_INVITATION key 12 is looked up. With interviewId 0 and offerId 5, the OFFER key 5
    // is used. With both at 0 the result is null.
    return when {
        interviewId > 0 -> InteractiveCardOutcomeIndex.outcome(
            scopeKey,
            InteractiveCardKey(BusinessCardType.INTERVIEW_INVITATION, interviewId),
        )?.state?.wireValue?.let { BusinessCardBusinessState.fromWire(it) }

        offerId > 0 -> InteractiveCardOutcomeIndex.outcome(
            scopeKey,
            InteractiveCardKey(BusinessCardType.OFFER, offerId),
        )?.state?.wireValue?.let { BusinessCardBusinessState.fromWire(it) }

        else -> null
    }
}

internal fun interviewInviteDisplayText(
    context: BusinessCardBindContext,
    handled: BusinessCardBusinessState?,
): String {
    // A null handled state is passed through as is, leaving the choice of text to
    // perspectiveDisplayText.
    return context.card.perspectiveDisplayText(
        context.isOutgoing,
        context.isRecruiterViewer,
        handled,
    )
}

internal fun offerInviteDisplayText(
    context: BusinessCardBindContext,
    handled: BusinessCardBusinessState?,
): String {
    // The body matches interviewInviteDisplayText; only the call site separates the offer case.
    return context.card.perspectiveDisplayText(
        context.isOutgoing,
        context.isRecruiterViewer,
        handled,
    )
}
