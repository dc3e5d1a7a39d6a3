package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchUiState
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel

/** Item composable for [BlockCompanySearchScreen]. */
class ItemsIndexedItemContent(
    private val items: List<CompanySearchItem>,
    private val viewModel: BlockCompanySearchViewModel,
    private val state: State<BlockCompanySearchUiState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Selection is tracked by position. If items are reordered or replaced, selectedIndices will
     * mark whatever company now sits at that index.
     */
    @Composable
    override fun invoke(p1: LazyItemScope, i: Int) {
        val company = items[i]
        CompanyCheckRow(
            title = company.companyName,
            query = state.value.keyword.trim(),
            selected = state.value.selectedIndices.contains(i),
            onClick = { viewModel.toggleSelect(i) },
        )
    }
}
