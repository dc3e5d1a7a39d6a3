/*
 * Serializable route arguments with one integer id, encoded as selected_id and defaulting to 0
 * when missing.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IndustrySelectRouteArgs(
    @SerialName("selected_id")
    val selectedId: Int = 0,
)
