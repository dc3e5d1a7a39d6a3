/*
 * Renders one lazy-list contact row for a given index by looking up items[index] and passing it,
 * with the select and edit callbacks unchanged, to ChatInterviewContactRow.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.common.messages.model.InterviewContactItem

private class ContactPickerItemContent(
    private val items: List<InterviewContactItem>,
    private val onSelect: (InterviewContactItem) -> Unit,
    private val onEdit: (InterviewContactItem) -> Unit,
) {
    /**
     * index must fall within items, or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        ChatInterviewContactRow(
            item = items[index],
            onSelect = onSelect,
            onEdit = onEdit,
        )
    }
}
