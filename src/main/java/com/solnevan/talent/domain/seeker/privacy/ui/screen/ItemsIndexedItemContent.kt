/*
 * Draws one row of the company search results. It takes the company at index i and shows it as a
 * check row; the highlight keyword and selection come from the shared UI state, and clicks go to
 * the view model.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchUiState
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel

/** Item composable for [BlockCompanySearchScreen]. */
@Composable
internal fun ItemsIndexedItemContent(
    items: List<CompanySearchItem>,
    viewModel: BlockCompanySearchViewModel,
    state: BlockCompanySearchUiState,
    i: Int,
) {
    // The list is indexed directly, so i must be a valid position in items.
    val company = items[i]
    // Selection is tracked by position i, not by company, so it follows whichever company is at
    // that index.
    CompanyCheckRow(
        name = company.companyName,
        keyword = state.keyword.trim(),
        selected = state.selectedIndices.contains(i),
        onClick = { viewModel.toggleSelect(i) },
    )
}
