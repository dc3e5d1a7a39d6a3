/*
 * Serializable arguments for a text search route: title, placeholder, length limit, initial text
 * and result key.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input that lacks any of these keys still succeeds.
 */
@Serializable
data class ResumeTrainingTextSearchRouteArgs(
    val title: String = "",
    val placeholder: String = "",
    @SerialName("max_length") val maxLength: Int = 200,
    @SerialName("initial") val initialValue: String = "",
    @SerialName("result_key") val resultKey: String = "",
)
