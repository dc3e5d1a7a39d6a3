/*
 * Groups two string callbacks so they can be passed as one value.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

data class TransferFeatureActions(
    val onToggle: (String) -> Unit,
    val onAdd: (String) -> Unit,
)
