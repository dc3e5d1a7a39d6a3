/*
 * Renders one row of the certificate catalog list. The row is marked selected when the shared
 * selection holds an entry with the item's catalog ID, and it gets a toggle handler built on that
 * same selection state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem

internal class SelectedCertItemContent(
    private val items: List<ResumeCertCatalogItem>,
    private val selected: MutableState<List<SelectedCert>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // An item with a null id is never selected, even if some entry also has a null catalogId.
        val isSelected = item.id != null && selected.value.any { it.catalogId == item.id }
        // Keyed on item, so the handler is rebuilt only when this row's item changes.
        val onToggle = remember(item) { CertCatalogItemClick(item, selected) }
        RightCertItem(item, isSelected, onToggle)
    }
}
