/*
 * Holds the title, body text, optional warning, colors and icon resource used to draw one job
 * status.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.ui.graphics.Color

internal data class JobStatusVisual(
    val title: String,
    val content: String,
    val warning: String?,
    val bgColor: Color,
    val iconTint: Color,
    val iconRes: Int,
)
