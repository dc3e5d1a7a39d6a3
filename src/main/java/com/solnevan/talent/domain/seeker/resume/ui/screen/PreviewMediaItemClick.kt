/*
 * Binds one media item to a preview callback as a no-argument function, so invoking it calls
 * onPreviewMedia with that item.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

private class PreviewMediaItemClick(
    private val onPreviewMedia: (ResumeMediaItem) -> Unit,
    private val item: ResumeMediaItem,
) : () -> Unit {
    override fun invoke() {
        onPreviewMedia(item)
    }
}
