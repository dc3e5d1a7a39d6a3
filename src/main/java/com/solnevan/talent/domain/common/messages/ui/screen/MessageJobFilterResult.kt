/*
 * Job id and name picked in the message job filter.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

data class MessageJobFilterResult(
    val jobId: Int,
    val jobName: String,
)
