package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaSection
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * Lazy list item that shows the media section for the current resume.
 */
internal class ResumeMediaItem(
    private val viewModel: ResumeViewModel,
    private val state: State<ResumeUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C239@10123L24,237@10004L166:ResumeHomeScreen.kt#frim9o")

        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -157375769,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:237)",
            )
        }
        // With no home data or no basic info the id falls back to 0, so the section still composes
        // before the resume arrives.
        val resumeId = state.value.home?.basic?.id ?: 0
        val model = viewModel
        // The loader is remembered. It is rebuilt only when the view model instance changes or
        // nothing is stored yet, so ResumeMediaSection gets the same callback across
        // recompositions.
        composer.startReplaceGroup(-1625644491)
        sourceInformation(composer, "CC(remember):ResumeHomeScreen.kt#9igjgp")
        val changedInstance = composer.changedInstance(model)
        var mediaListLoader = composer.rememberedValue()
        if (changedInstance || mediaListLoader === Composer.Companion.Empty) {
            mediaListLoader = MediaListLoader(model)
            composer.updateRememberedValue(mediaListLoader)
        }
        val loadMediaList = mediaListLoader as Function0<Unit>
        composer.endReplaceGroup()
        ResumeMediaSection(resumeId, loadMediaList, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
