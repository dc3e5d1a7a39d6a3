/*
 * Renders one custom quick phrase as a row in a lazy list. invoke looks up the phrase by index and
 * builds three click handlers for the row: select uses the view model, while edit and delete use
 * the shared edit and delete states.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel

internal class CustomPhraseItemContent(
    private val items: List<QuickPhrase>,
    private val viewModel: QuickReplyViewModel,
    private val editTarget: MutableState<QuickPhrase?>,
    private val deleteTarget: MutableState<QuickPhrase?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so callers pass only indices below the list size.
        val item = items[index]
        // remember rebuilds a handler only when its keys change, so an unchanged phrase keeps the
        // same handler instances across recompositions.
        val onRowClick = remember(viewModel, item) { CustomPhraseSelectClick(viewModel, item) }
        val onEditClick = remember(item) { CustomPhraseEditClick(item, editTarget) }
        val onDeleteClick = remember(item) { CustomPhraseDeleteClick(item, deleteTarget) }
        CustomPhraseRow(
            item = item,
            onRowClick = onRowClick,
            onEditClick = onEditClick,
            onDeleteClick = onDeleteClick,
        )
    }
}
