/*
 * Describes one tag by id, title and numeric type; id and type default to 0.
 */
package com.solnevan.talent.domain.common.messages.model

data class ChatSettingsTagSummary(
    val id: Int = 0,
    val title: String? = null,
    val type: Int = 0,
)
