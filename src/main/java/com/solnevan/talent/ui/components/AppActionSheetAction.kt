/*
 * Pairs an action sheet entry's label with the callback run when chosen.
 */
package com.solnevan.talent.ui.components

data class AppActionSheetAction(
    val text: String,
    val onClick: () -> Unit
)
