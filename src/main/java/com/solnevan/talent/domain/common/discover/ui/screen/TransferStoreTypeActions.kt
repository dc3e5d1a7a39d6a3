/*
 * Holds one no-argument click callback, passed around as a single value.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

data class TransferStoreTypeActions(
    val onClick: () -> Unit,
)
