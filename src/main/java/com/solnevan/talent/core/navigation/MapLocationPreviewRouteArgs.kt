/*
 * Serializable preview route arguments; unspecified coordinates default to 0.0 and address to
 * empty.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MapLocationPreviewRouteArgs(
    val name: String = "位置",
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
