/*
 * Nine thin LazyItemScope wrappers, one per preview section. Sections 1 to 5 pass the item scope
 * into a content function. Sections 6 to 8 build a content lambda from the resume and invoke it on
 * the scope. Section 9 is built from the UI state and a media callback rather than from the
 * resume.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewUiState

/*
 * The read-only sections of the resume preview, in the order of the resume home: profile, job
 * status, intentions, work, education, training, strengths, certificates, then photos and videos.
 */

@Composable
internal fun LazyItemScope.ResumePreviewSection1(resume: ResumeHome) = ProfileItem(this, resume)

@Composable
internal fun LazyItemScope.ResumePreviewSection2(resume: ResumeHome) = JobStatusItem(this, resume)

@Composable
internal fun LazyItemScope.ResumePreviewSection3(resume: ResumeHome) = IntentionsItem(this, resume)

@Composable
internal fun LazyItemScope.ResumePreviewSection4(resume: ResumeHome) = WorkItem(this, resume)

@Composable
internal fun LazyItemScope.ResumePreviewSection5(resume: ResumeHome) = EducationItem(this, resume)

/**
 * TrainingSectionContent(resume) returns a function of the item scope, which is applied at once to
 * this; sections 7 and 8 work the same way.
 */
@Composable
internal fun LazyItemScope.ResumePreviewSection6(resume: ResumeHome) = TrainingSectionContent(resume)(this)

@Composable
internal fun LazyItemScope.ResumePreviewSection7(resume: ResumeHome) = SelfIntroductionContent(resume)(this)

@Composable
internal fun LazyItemScope.ResumePreviewSection8(resume: ResumeHome) = CertificateSectionContent(resume)(this)

/**
 * rememberUpdatedState hands MediaRowContent a State whose value is set to the latest uiState on
 * each recomposition.
 */
@Composable
internal fun LazyItemScope.ResumePreviewSection9(
    onPreviewMedia: (ResumeMediaItem) -> Unit,
    uiState: ResumePreviewUiState,
) = MediaRowContent(onPreviewMedia, rememberUpdatedState(uiState))(this)
