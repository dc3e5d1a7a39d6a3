/*
 * One search result holding the target id, preview text and send time.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class MessageSearchHit(
    val targetId: String,
    val preview: String,
    val sentTimeMillis: Long,
)
