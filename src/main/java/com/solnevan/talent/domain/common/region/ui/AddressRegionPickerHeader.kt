/*
 * Wraps AppCenteredTopBar with a fixed 64.dp height and status bar padding, forwarding only the
 * title and back callback.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppCenteredTopBar

@Composable
internal fun AddressRegionTopBar(title: String, onBack: () -> Unit) {
    AppCenteredTopBar(
        title = title,
        onBack = onBack,
        height = 64.dp,
        statusBarPadding = true,
    )
}
