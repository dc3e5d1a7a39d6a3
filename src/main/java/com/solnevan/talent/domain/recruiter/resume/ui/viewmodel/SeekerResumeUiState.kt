/*
 * Immutable state for the resume detail screen, replaced as a whole through copy. The loading
 * flags block repeated taps, dialog holds at most one prompt, and mediaList stays empty until the
 * media load succeeds.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

data class SeekerResumeUiState(
    val detail: SeekerResumeDetail? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val errorRequestId: String? = null,
    val isContactLoading: Boolean = false,
    val isChatLoading: Boolean = false,
    val dialog: SeekerResumeDialog? = null,
    val jobSelection: SeekerResumeJobSelection? = null,
    val isFavorited: Boolean = false,
    val isTogglingFavorite: Boolean = false,
    val mediaList: List<ResumeMediaItem> = emptyList()
)
