/*
 * Renders one system quick phrase as a row in a lazy list. invoke looks up the phrase by index and
 * builds edit and select click handlers. The edit handler gets the shared system edit state, and
 * the select handler gets the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel

internal class SystemPhraseItemContent(
    private val items: List<QuickPhrase>,
    private val viewModel: QuickReplyViewModel,
    private val systemEditTarget: MutableState<QuickPhrase?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Both handlers are remembered per phrase, so recomposing with the same item reuses them
        // rather than allocating new ones.
        val onEditClick = remember(item) { SystemPhraseEditClick(item, systemEditTarget) }
        val onRowClick = remember(viewModel, item) { SystemPhraseSelectClick(viewModel, item) }
        SystemPhraseRow(item = item, onEditClick = onEditClick, onRowClick = onRowClick)
    }
}
