package com.solnevan.talent.domain.recruiter.message.ui.viewmodel

/** Immutable recruiter scope used to reject stale async completions. */
internal data class CommunicatedScope(
    val userId: Int,
    val roleId: Int,
    val companyId: Int,
)
