/*
 * Groups the navigation callbacks a resume registration screen calls into one value.
 */
package com.solnevan.talent.ui.navigation

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

/**
 * The live-city picker is curried: calling it with a String returns the handler to run later,
 * unlike the other pickers.
 */
internal data class ResumeRegisterCommonActions(
    val onBack: () -> Unit,
    val onDone: () -> Unit,
    val onPreviewMedia: (ResumeMediaItem) -> Unit,
    val onPickLiveCity: (String) -> () -> Unit,
    val onPickIntentionCity: (String) -> Unit,
    val onPickIntentionJob: (String, String) -> Unit
)
