package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Lazy list item that lists job intentions. Both the add click and the item clicks go through
 * onIntentionClick.
 */
internal class ResumeIntentionItem(
    private val onIntentionClick: (ResumeIntentionTab?) -> Unit,
    private val state: State<ResumeUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(
            composer,
            "C185@7939L26,186@8005L24,183@7820L232:ResumeHomeScreen.kt#frim9o",
        )

        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -1318853459,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:183)",
            )
        }
        // With no home data the list is empty, so IntentionsCard always receives a non-null list.
        val intentions = state.value.home?.intentions ?: emptyList()
        // The add handler passes null in place of a tab. It is remembered and rebuilt only when
        // onIntentionClick changes or nothing is stored yet.
        composer.startReplaceGroup(-1625714377)
        sourceInformation(composer, "CC(remember):ResumeHomeScreen.kt#9igjgp")
        val value = composer.changed(onIntentionClick)
        val clickHandler = onIntentionClick
        var rememberedValue = composer.rememberedValue()
        if (value || rememberedValue === Composer.Companion.Empty) {
            rememberedValue = { clickHandler(null) }
            composer.updateRememberedValue(rememberedValue)
        }
        val onAddClick = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()
        // The per-tab handler has its own remember group, also keyed on onIntentionClick. A new
        // callback therefore replaces both wrappers together, and neither keeps calling a stale
        // one.
        composer.startReplaceGroup(-1625712267)
        sourceInformation(composer, "CC(remember):ResumeHomeScreen.kt#9igjgp")
        val value2 = composer.changed(onIntentionClick)
        val clickHandler2 = onIntentionClick
        var rememberedValue2 = composer.rememberedValue()
        if (value2 || rememberedValue2 === Composer.Companion.Empty) {
            rememberedValue2 = { tab: ResumeIntentionTab -> clickHandler2(tab) }
            composer.updateRememberedValue(rememberedValue2)
        }
        val onItemClick = rememberedValue2 as Function1<ResumeIntentionTab, Unit>
        composer.endReplaceGroup()
        IntentionsCard(
            intentions = intentions,
            onAddClick = onAddClick,
            onIntentionClick = onItemClick,
            composer = composer,
            i = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
