/*
 * Pairs a text-change callback with a callback that takes no input.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

data class TransferTitleActions(
    val onChange: (String) -> Unit,
    val onUseSuggested: () -> Unit,
)
