/*
 * Groups the colours, label and checked flag used by one status display.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.ui.graphics.Color

internal data class StatusUi(
    val bgColor: Color,
    val textColor: Color,
    val text: String,
    val checked: Boolean
)
