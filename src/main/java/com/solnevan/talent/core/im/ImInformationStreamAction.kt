/*
 * Carries one user action on an information-stream message and derives the feedback action to
 * report for it.
 */
package com.solnevan.talent.core.im

data class ImInformationStreamAction(
    val messageId: Int,
    val deliveryId: String,
    val action: String,
    val url: String,
    val isClose: Boolean,
    val actionJson: String = "",
) {
    val shouldReport: Boolean get() = action != "ignore"

    /**
     * Unknown actions fall back on the URL: any non-blank URL reports jump, and otherwise close.
     */
    val feedbackAction: String
        get() = when (action) {
            "close", "jump", "positive", "negative" -> action
            else -> if (url.isNotBlank()) "jump" else "close"
        }
}
