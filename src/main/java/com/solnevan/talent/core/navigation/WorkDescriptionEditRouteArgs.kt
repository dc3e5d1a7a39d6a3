/*
 * Carries the initial text under the serial key "initial", which is empty when absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkDescriptionEditRouteArgs(
    @SerialName("initial") val initialValue: String = "",
)
