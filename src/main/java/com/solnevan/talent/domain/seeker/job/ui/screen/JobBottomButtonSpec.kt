/*
 * Declares the text, enabled flag and applied flag that describe how one bottom button is drawn.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

data class JobBottomButtonSpec(
    val text: String,
    val enabled: Boolean,
    val applied: Boolean = false
)
