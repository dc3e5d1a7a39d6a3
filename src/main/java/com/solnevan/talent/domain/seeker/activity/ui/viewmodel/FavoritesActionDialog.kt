/*
 * Carries the action type and all texts needed to show a confirm-or-cancel dialog.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

data class FavoritesActionDialog(
    val actionType: String,
    val title: String,
    val message: String,
    val confirmText: String,
    val cancelText: String,
)
