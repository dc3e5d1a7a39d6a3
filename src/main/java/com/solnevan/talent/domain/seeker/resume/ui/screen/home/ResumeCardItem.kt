package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Lazy list item that shows the resume card. Any click on the card goes to onRegisterClick.
 */
internal class ResumeCardItem(
    private val onRegisterClick: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C158@6771L490:ResumeHomeScreen.kt#frim9o")

        // The body is skipped when the flags report no forced or pending change and the composer
        // allows skipping. skipToGroupEnd leaves this group's stored content as it was.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Tracing is paired: it starts here and ends after ResumeCard, and only while a trace is
        // running.
        if (isTraceInProgress()) {
            traceEventStart(
                815080874,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:158)",
            )
        }
        ResumeCard(
            onCardClick = onRegisterClick,
            content = `ComposableSingletons$ResumeHomeScreenKt`.lambda_1,
            composer = composer,
            changed = 0x30,
            i = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
