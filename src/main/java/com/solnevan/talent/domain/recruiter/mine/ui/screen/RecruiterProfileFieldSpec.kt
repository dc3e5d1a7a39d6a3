package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.ui.text.input.KeyboardType

/**
 * Input rules of one editable recruiter profile field.
 */
internal data class RecruiterProfileFieldSpec(
    val title: String,
    val placeholder: String,
    val keyboardType: KeyboardType,
    val maxLength: Int,
    val validate: (String) -> String?
)
