package com.solnevan.talent.domain.common.interview.ui.component

import androidx.compose.ui.graphics.Color

/**
 * Pairs a tone's foreground with its background colour.
 */
internal data class InterviewToneColors(
    val foreground: Color,
    val background: Color,
)
