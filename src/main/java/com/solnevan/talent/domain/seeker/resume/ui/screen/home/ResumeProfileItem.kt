package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Lazy list item that shows the profile card built from the home data's basic info.
 */
internal class ResumeProfileItem(
    private val onProfileClick: () -> Unit,
    private val state: State<ResumeUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C169@7346L135:ResumeHomeScreen.kt#frim9o")

        // The body is skipped when the flags report no forced or pending change and the composer
        // allows skipping.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -27780379,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:169)",
            )
        }
        // basic stays null until home data exists. ProfileCard receives that null rather than this
        // item being left out.
        val basic = state.value.home?.basic
        ProfileCard(
            basic = basic,
            onProfileClick = onProfileClick,
            composer = composer,
            i = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
