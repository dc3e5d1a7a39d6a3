/*
 * Prepares a card's tag strings and draws them as small styled text labels inside a LinearLayout.
 * Both tag helpers drop blank entries, and the feedback helper puts in one fixed placeholder label
 * when nothing is left. bindTags clears the container and rebuilds it on every call.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope

internal object SysCardBindSupport {
    fun interviewStatusTags(card: BusinessCardEnvelope): List<String> =
        card.tags.filter { it.isNotBlank() }

    fun interviewFeedbackTags(card: BusinessCardEnvelope): List<String> {
        val tags = card.tags.filter { it.isNotBlank() }
        // Example: tags [" ", ""] filter to an empty list, so this returns a one-item list with
        // the placeholder. interviewStatusTags would return an empty list, and bindTags would then
        // hide the container.
        return tags.ifEmpty { listOf("待评价") }
    }

    fun bindTags(container: LinearLayout, tags: List<String>) {
        // Removing the old children first lets a container be bound again without labels piling up
        // from an earlier bind.
        container.removeAllViews()
        // With no tags the container is hidden rather than left empty, so it takes no space in the
        // card.
        if (tags.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        val context = container.context
        tags.forEachIndexed { index, tag ->
            val tagView = TextView(context).apply {
                text = tag
                textSize = 11f
                setTextColor(context.getColor(R.color.im_text_sub))
                setBackgroundResource(R.drawable.bg_im_sys_tag)
                setPadding(CardBindSupport.dp(7), CardBindSupport.dp(2), CardBindSupport.dp(7), CardBindSupport.dp(2))
                includeFontPadding = false
            }
            container.addView(tagView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Only labels after the first get a leading margin, so n tags get n-1 gaps of 6dp.
                if (index > 0) marginStart = CardBindSupport.dp(6)
            })
        }
    }
}
