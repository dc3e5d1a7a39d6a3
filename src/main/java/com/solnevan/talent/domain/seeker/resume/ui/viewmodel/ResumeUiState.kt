/*
 * Holds one immutable snapshot of the resume screen, which the view-model helpers replace through
 * copy. Loads put results into home or certificateCatalog, saves clear isSaving and set
 * savedSuccessfully, and failures set errorMessage.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.domain.seeker.mine.model.SeekerResumeActions
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeIncrementItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

/**
 * Every default describes an idle, empty screen, so a fresh instance shows nothing loaded, no save
 * in progress and no error.
 */
data class ResumeUiState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isJobStatusSaving: Boolean = false,
    val home: ResumeHome? = null,
    val certificateCatalog: List<ResumeCertCatalogItem> = emptyList(),
    val certificateTop: List<ResumeCertCatalogItem> = emptyList(),
    val mediaList: List<ResumeMediaItem> = emptyList(),
    val resumeActions: SeekerResumeActions? = null,
    val toolkitItems: List<ResumeIncrementItem> = emptyList(),
    val savedSuccessfully: Boolean = false,
    val errorMessage: String? = null,
    val jobStatusMessage: String? = null,
)
