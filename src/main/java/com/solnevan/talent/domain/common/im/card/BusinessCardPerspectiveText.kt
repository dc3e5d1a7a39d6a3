/*
 * Builds a card's display text from the viewer's side, using copy keyed by the card event and
 * filled with variables from the snapshot. If there is no event or no copy, it falls back to the
 * card's own text.
 */
package com.solnevan.talent.domain.common.im.card

fun BusinessCardEnvelope.perspectiveDisplayText(
    isOutgoing: Boolean,
    isRecruiterViewer: Boolean = false,
    state: BusinessCardBusinessState? = null,
): String {
    // A card without an event skips the copy lookup entirely.
    val key = event?.wireValue ?: return sourceDisplayText()
    val context = CardCopyContext.of(
        isOutgoing = isOutgoing,
        isRecruiterViewer = isRecruiterViewer,
        state = state,
        vars = cardCopyVars(),
    )
    // Blank copy for this key and context also falls back to the source text.
    return CardCopy.body(key, context).ifBlank { sourceDisplayText() }
}

fun BusinessCardEnvelope.sourceDisplayText(): String {
    // The snapshot message is preferred, then the subtitle, then the title.
    return snapshot.optString("message").ifBlank { subtitle.ifBlank { title } }
}

fun BusinessCardEnvelope.cardCopyVars(): Map<String, String> {
    // Contact type 2 selects one label; any other value selects the other.
    val label = if (contactType == 2) "微信号" else "手机号"
    // The first non-blank of four name keys is used, with a fixed placeholder otherwise.
    val name = sequenceOf("peer_name", "name", "full_name", "nickname")
        .map { snapshot.optString(it) }
        .firstOrNull { it.isNotBlank() }
        .orEmpty()
        .ifBlank { "对方" }
    // A non-blank job is trimmed and prefixed with a full-width colon, so "Engineer" becomes
    // "：Engineer", and it is empty otherwise. `reason` below follows the same rule.
    val job = snapshot.optString("job_name").trim().takeIf { it.isNotBlank() }
        ?.let { "：$it" }
        .orEmpty()
    val reason = snapshot.optString("cancel_reason").trim().takeIf { it.isNotBlank() }
        ?.let { "：$it" }
        .orEmpty()
    // `message_time` is passed as the fallback when `time` is missing.
    val time = snapshot.optString("time", snapshot.optString("message_time")).trim()
    return mapOf(
        "label" to label,
        "name" to name,
        "job" to job,
        "reason" to reason,
        "time" to time,
    )
}
