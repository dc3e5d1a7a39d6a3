/*
 * Pair of callbacks taking an Int, each defaulting to a no-op.
 */
package com.solnevan.talent.ui.navigation

data class MainHomeRouteActions(
    val onSeekerAreaClick: (Int) -> Unit = {},
    val onRecruiterAreaClick: (Int) -> Unit = {}
)
