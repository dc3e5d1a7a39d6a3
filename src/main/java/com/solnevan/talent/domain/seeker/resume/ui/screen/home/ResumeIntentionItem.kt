package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Lazy list item that lists job intentions. Both the add click and the item clicks go through
 * onIntentionClick.
 */
@Composable
internal fun LazyItemScope.ResumeHomeIntentionItem(
    onIntentionClick: (ResumeIntentionTab?) -> Unit,
    state: State<ResumeUiState>,
) {
    // With no home data the list is empty, so IntentionsCard always receives a non-null list.
    val intentions = state.value.home?.intentions ?: emptyList()
    // The add handler passes null in place of a tab. It is remembered and rebuilt only when
    // onIntentionClick changes.
    val onAddClick = remember(onIntentionClick) { { onIntentionClick(null) } }
    // The per-tab handler has its own remember, also keyed on onIntentionClick. A new callback
    // therefore replaces both wrappers together, and neither keeps calling a stale one.
    val onItemClick = remember(onIntentionClick) { { tab: ResumeIntentionTab -> onIntentionClick(tab) } }
    IntentionsCard(
        intentions = intentions,
        onAddClick = onAddClick,
        onIntentionClick = onItemClick,
    )
}
