/*
 * Renders one top-category row. It shows the certificate name and highlights the row when the
 * item's id matches the selected top-category id. Its click handler is built from the item, the
 * view model, that selected-id state and the search keyword state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

internal class TopCategoryItemContent(
    private val items: List<ResumeCertCatalogItem>,
    private val viewModel: ResumeViewModel,
    private val selectedTopId: MutableIntState,
    private val searchKeyword: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // A missing name shows as an empty label.
        val label = item.certName ?: ""
        // A null id never counts as selected.
        val selected = item.id != null && item.id == selectedTopId.intValue
        // The state holders are not keys, so passing a new holder instance alone would not rebuild
        // the handler.
        val onClick = remember(item, viewModel) {
            CertificateCategoryClick(item, viewModel, selectedTopId, searchKeyword)
        }
        TopCategoryItem(label, selected, onClick)
    }
}
