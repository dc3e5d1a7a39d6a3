package com.solnevan.talent.core.im

/**
 * The original text is kept alongside its masked form and hit flag.
 */
data class OutgoingTextCheck(
    val text: String,
    val hit: Boolean,
    /** Masked version of [text]. */
    val maskedText: String,
    val tip: String?,
)
