package com.solnevan.talent.domain.common.interview.ui.component

import androidx.compose.ui.graphics.Color

/**
 * Private to this file. Pairs a tone's foreground with its background colour.
 */
private data class InterviewToneColors(
    val foreground: Color,
    val background: Color,
)
