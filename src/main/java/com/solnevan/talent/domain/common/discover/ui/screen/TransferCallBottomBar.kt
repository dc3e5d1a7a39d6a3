/*
 * Renders the screen's bottom action bar with a fixed call label, and each tap goes straight to
 * the view model's callPhone.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel
import com.solnevan.talent.ui.components.AppBottomActionBar

@Composable
internal fun TransferCallBottomBar(
    viewModel: TransferDetailViewModel
) {
    AppBottomActionBar(
        text = "拨打电话",
        onClick = viewModel::callPhone
    )
}
