/*
 * Holds badge, title and desc text plus a click callback with no default.
 */
package com.solnevan.talent.domain.common.gig.ui.component

import androidx.compose.runtime.Immutable

@Immutable
data class HomeSvcItem(
    val badge: String,
    val title: String,
    val desc: String,
    val onClick: () -> Unit
)
