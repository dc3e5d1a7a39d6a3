/*
 * Serializable argument that carries the selected ids under the key selected_ids and defaults to
 * empty.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntentionIndustryRouteArgs(
    @SerialName("selected_ids")
    val selectedIds: String = "",
)
