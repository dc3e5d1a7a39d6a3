package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Lazy list item that shows the job status. Tapping it sets showJobStatusDialog to true.
 */
internal class ResumeJobStatusItem(
    private val state: State<ResumeUiState>,
    private val showJobStatusDialog: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C178@7704L30,176@7544L213:ResumeHomeScreen.kt#frim9o")

        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                635050574,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:176)",
            )
        }
        val basic = state.value.home?.basic
        // A missing or blank jobStatusCn shows the prompt text instead, so the card text is never
        // blank.
        val jobStatusText = basic
            ?.jobStatusCn
            ?.takeIf { cn -> cn.isNotBlank() } ?: "点击设置求职状态"
        val dialogState = showJobStatusDialog
        composer.startReplaceGroup(-1625721893)
        sourceInformation(composer, "CC(remember):ResumeHomeScreen.kt#9igjgp")
        // The click lambda is stored once with no change key. It keeps writing to the dialog state
        // captured on first composition.
        var rememberedValue = composer.rememberedValue()
        if (rememberedValue === Composer.Companion.Empty) {
            rememberedValue = { dialogState.value = true }
            composer.updateRememberedValue(rememberedValue)
        }
        val onJobStatusClick = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()
        JobStatusCard(
            jobStatusText,
            onJobStatusClick,
            composer,
            48,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
