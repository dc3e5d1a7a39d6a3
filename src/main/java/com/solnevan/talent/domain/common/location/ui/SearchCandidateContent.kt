/*
 * Draws one search-result row for a lazy list index: the candidate at that index, followed by a
 * divider.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.ui.theme.AppColor

private class SearchCandidateContent(
    private val items: List<MapAddressCandidate>,
    private val viewModel: MapLocationPickerViewModel
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
    // An out-of-range index throws here, before anything is drawn.
    val candidate = items[p2]
          AddressRow(
              item = candidate,
              isSelected = false,
              onClick = {
                  viewModel.onSearchCandidateSelected(p2, candidate)
              }
          )
          HorizontalDivider(thickness = 0.5.dp, color = AppColor.Line)
  }
}
