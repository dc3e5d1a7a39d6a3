/*
 * Holds what the resume preview screen shows: the fetched resume details, their attachment list, a
 * loading flag and an error message.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

data class ResumePreviewUiState(
    val home: ResumeHome? = null,
    val mediaList: List<ResumeMediaItem> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
