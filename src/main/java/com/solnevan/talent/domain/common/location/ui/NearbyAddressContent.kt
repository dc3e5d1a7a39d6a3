/*
 * Defines the candidate row shared by the nearby and search lists: an address row with a thin
 * divider under it.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.ui.theme.AppColor

/** 地址候选行：地址行及其下的分隔线，周边列表与搜索列表共用。 */
@Composable
internal fun AddressCandidateRow(
    candidate: MapAddressCandidate,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // run only groups the two calls; both are emitted in order into the caller's layout, so each
    // row is followed by its divider.
    run {
          AddressRow(
              item = candidate,
              isSelected = selected,
              onClick = {
                  onClick()
              }
          )
          HorizontalDivider(thickness = 0.5.dp, color = AppColor.Line)
    }
}
