/*
 * Carries a company's id, owning user, name and logo; only companyId is non-null.
 */
package com.solnevan.talent.domain.common.messages.model

data class ChatSettingsCompanySummary(
    val companyId: Int = 0,
    val userId: Int? = null,
    val companyName: String? = null,
    val logo: String? = null,
)
