package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.ui.text.input.KeyboardType

/**
 * Private, so only code in this file can build or read these specs.
 */
private data class RecruiterProfileFieldSpec(
    val title: String,
    val placeholder: String,
    val keyboardType: KeyboardType,
    val maxLength: Int,
    val validate: (String) -> String
)
