/*
 * Bundles a remark, follow status, optional company and resume summaries, and a tag list that
 * defaults to empty rather than null.
 */
package com.solnevan.talent.domain.common.messages.model

data class ChatSettingsSummary(
    val remark: String? = null,
    val followStatus: String? = null,
    val company: ChatSettingsCompanySummary? = null,
    val resume: ChatSettingsResumeSummary? = null,
    val selectedTags: List<ChatSettingsTagSummary> = emptyList(),
)
