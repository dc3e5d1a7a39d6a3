/*
 * Renders the preview media row inside a lazy list item, reading the media list from the shared UI
 * state each time it composes.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewUiState

internal class MediaRowContent(
    private val onPreviewMedia: (ResumeMediaItem) -> Unit,
    private val uiState: State<ResumePreviewUiState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Reading uiState.value during composition subscribes this item to the state, so a new
        // media list recomposes the row.
        PreviewMediaRow(
            items = uiState.value.mediaList,
            onPreviewMedia = onPreviewMedia,
        )
    }
}
