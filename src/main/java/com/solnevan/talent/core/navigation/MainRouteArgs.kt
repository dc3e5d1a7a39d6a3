/*
 * Serializable main route arguments; an absent user_type decodes as 1.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MainRouteArgs(
    @SerialName("user_type") val userType: Int = 1
)
