/*
 * A FlowCollector that turns attempt effects into navigation: for each OpenResult it receives, it
 * passes that effect's attempt id to the onOpenResult callback.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptEffect
import kotlinx.coroutines.flow.FlowCollector

internal class PracticeAttemptResultCollector(
    private val onOpenResult: (Int) -> Unit
) : FlowCollector<PracticeAttemptEffect> {

    override suspend fun emit(value: PracticeAttemptEffect) {
        when (value) {
            is PracticeAttemptEffect.OpenResult -> onOpenResult(value.practiceAttemptId)
        }
    }
}
