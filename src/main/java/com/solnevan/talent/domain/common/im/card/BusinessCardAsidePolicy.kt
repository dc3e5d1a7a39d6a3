/*
 * Interested cards without a phone, contact requests without a positive apply id, and file-resume
 * cards judged incomplete are shown as asides. asideText then chooses the line: interested cards
 * use their own title or company path, and all other cards fall back through event copy, title and
 * subtitle.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.core.im.firstNonBlank

/**
 * Decides whether a business card renders as an aside and which aside text it shows.
 */
object BusinessCardAsidePolicy {

    private const val INCOMPLETE_LABEL = "卡片信息不完整"

    fun shouldRenderAsAside(card: BusinessCardEnvelope): Boolean = when (card.cardType) {
        BusinessCardType.INTERESTED -> interestedPhone(card).isBlank()
        BusinessCardType.FILE_RESUME -> isFileResumeAside(card)
        BusinessCardType.CONTACT_REQUEST -> card.contactApplyId <= 0
        else -> false
    }

    /**
     * Order of choice: event copy unless it is blank or the incomplete label, then a trimmed title
     * that is neither generic nor incomplete, then the subtitle, and finally 系统消息.
     */
    fun asideText(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean,
        isRecruiterViewer: Boolean = false,
    ): String {
        if (card.cardType == BusinessCardType.INTERESTED) {
            return interestedDisplayText(card, isOutgoing, isRecruiterViewer)
        }
        val copy = card.event?.wireValue
            ?.let { CardCopy.aside(it, CardCopyContext.of(isOutgoing, isRecruiterViewer, vars = card.cardCopyVars())) }
            .orEmpty()
            .trim()
        if (copy.isNotBlank() && copy != INCOMPLETE_LABEL) {
            return copy
        }
        val stableTitle = card.title.trim()
        if (stableTitle.isNotBlank() && stableTitle !in setOf("系统消息", INCOMPLETE_LABEL)) {
            return stableTitle
        }
        val subtitle = card.subtitle.trim()
        return subtitle.ifBlank { "系统消息" }
    }

    /**
     * A rejected or shared event decides the result directly. Otherwise the card is an aside when
     * neither the action params nor the snapshot gives a positive log_id or a file_url.
     */
    private fun isFileResumeAside(card: BusinessCardEnvelope): Boolean {
        if (card.event == BusinessCardEvent.FILE_RESUME_REJECTED) return true
        if (card.event == BusinessCardEvent.FILE_RESUME_SHARED) return false
        val logId = card.actionEnvelope.params.firstInt("log_id")
            ?: card.snapshot.firstInt("log_id")
            ?: 0
        val fileUrl = card.snapshot.firstNonBlank("file_url")
            ?: card.actionEnvelope.params.firstNonBlank("file_url")
            .orEmpty()
        return logId <= 0 && fileUrl.isBlank()
    }

    /**
     * Uses the snapshot job title or the card title unless it is only 感兴趣. Next it tries the
     * company name, and last the interested copy, which is built without card vars.
     */
    fun interestedDisplayText(card: BusinessCardEnvelope, isOutgoing: Boolean, isRecruiterViewer: Boolean): String {
        val companyName = card.snapshot.firstNonBlank("company_name", "name").orEmpty()
        val jobTitle = card.snapshot.firstNonBlank("str_tit", "title").orEmpty()
        val title = jobTitle.ifBlank { card.title }.trim()
        if (title.isNotBlank() && title !in setOf("感兴趣")) {
            return title
        }
        if (companyName.isNotBlank()) {
            return "${companyName}在招"
        }
        return CardCopy.aside(
            "interested",
            CardCopyContext.of(isOutgoing, isRecruiterViewer),
        )
    }

    private fun interestedPhone(card: BusinessCardEnvelope): String =
        card.snapshot.firstNonBlank("phone", "mobile", "telephone").orEmpty()
}
