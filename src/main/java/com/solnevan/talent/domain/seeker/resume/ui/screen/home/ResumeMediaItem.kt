package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaSection
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Lazy list item that shows the resume's photo and video section.
 */
@Composable
internal fun LazyItemScope.ResumeHomeModelItem(
    viewModel: ResumeViewModel,
    state: State<ResumeUiState>,
) {
    // A missing home or basic gives resume id 0.
    val resumeId = state.value.home?.basic?.id ?: 0
    // The loader is rebuilt only when the view model instance changes.
    val loadMediaList = remember(viewModel) { MediaListLoader(viewModel) }
    ResumeMediaSection(resumeId, loadMediaList)
}
