/*
 * Holds one snapshot of a screen's state as a single immutable value. It groups shared display and
 * loading fields, seeker data, recruiter and company data, and error and logout flags; `role`
 * defaults to SEEKER. Every field has a default, so a fresh instance has empty text, false flags
 * and null data.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.mine.model.ClientMenuGroup
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.RecruiterUser
import com.solnevan.talent.domain.seeker.mine.model.SeekerPromotion
import com.solnevan.talent.domain.seeker.mine.model.SeekerResumeActions
import com.solnevan.talent.domain.seeker.mine.model.SeekerStats

/**
 * As a data class, a new state is made with copy, which keeps the unchanged fields; two states are
 * equal when all their fields match.
 */
data class MineUiState(
    val role: MineRole = MineRole.SEEKER,
    val displayName: String = "",
    val displayAvatar: String = "",
    val isLoading: Boolean = false,
    val isSwitching: Boolean = false,

    val seekerStats: SeekerStats? = null,
    val seekerPromotion: SeekerPromotion? = null,
    val seekerResumeActions: SeekerResumeActions? = null,
    val seekerNecessary: ClientMenuGroup? = null,
    val jobStatus: Int? = null,
    val jobStatusCn: String = "",
    val resumeVisible: Int? = null,
    val isJobStatusSaving: Boolean = false,
    val jobStatusMessage: String? = null,

    val recruiterUser: RecruiterUser? = null,
    val companyInfo: CompanyInfo? = null,
    val companyDashboard: CompanyDashboard? = null,
    val contactServiceWechatAction: SemanticAction? = null,

    val errorMessage: String? = null,
    val loggedOut: Boolean = false,

    val seekerResumeMissing: Boolean = false,
)
