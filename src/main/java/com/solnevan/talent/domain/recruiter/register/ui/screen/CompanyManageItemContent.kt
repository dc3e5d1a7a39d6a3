/*
 * Renders the card for one LazyList index, building exit and switch click handlers for that item.
 * The handlers are remembered, so recomposition reuses the same instances while their keys stay
 * unchanged.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem

/**
 * LazyList 每个条目内容。
 */
private class CompanyManageItemContent(
    private val items: List<ManageCompanyItem>,
    private val onExitCompany: (ManageCompanyItem) -> Unit,
    private val pendingSwitchCompany: MutableState<ManageCompanyItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val item = items[index]
        val exitItem = remember(onExitCompany, item) { ExitCompanyAction(onExitCompany, item) }
        val switchItem = remember(item) { SwitchCompanyAction(item, pendingSwitchCompany) }
        CompanyManageCard(item, exitItem, switchItem)
    }
}
