/*
 * Passes one selected id between screens; a missing key decodes to 0.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyScaleSelectRouteArgs(
    @SerialName("selected_id") val selectedId: Int = 0
)
