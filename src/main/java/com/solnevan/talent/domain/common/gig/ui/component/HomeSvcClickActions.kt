/*
 * Pairs left and right click callbacks; each defaults to doing nothing.
 */
package com.solnevan.talent.domain.common.gig.ui.component

import androidx.compose.runtime.Immutable

@Immutable
data class HomeSvcClickActions(
    val onLeftClick: () -> Unit = {},
    val onRightClick: () -> Unit = {}
)
