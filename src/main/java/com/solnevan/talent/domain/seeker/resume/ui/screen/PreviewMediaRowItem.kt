/*
 * Draws one media tile of a preview row at the given index, 82 dp square with 8 dp corners, and
 * routes its click to onPreviewMedia.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.component.ResumeMediaTile

@Composable
private fun PreviewMediaRowItem(
    lazyItemScope: LazyItemScope,
    index: Int,
    items: List<ResumeMediaItem>,
    onPreviewMedia: (ResumeMediaItem) -> Unit,
) {
    with(lazyItemScope) {
        val item = items[index]
        // The click lambda is remembered with onPreviewMedia and item as keys, so it is rebuilt
        // only when either of them changes.
        ResumeMediaTile(
            item = item,
            modifier = Modifier.size(82.dp),
            cornerRadius = 8.dp,
            onClick = remember(onPreviewMedia, item) {
                { onPreviewMedia(item) }
            },
        )
    }
}
