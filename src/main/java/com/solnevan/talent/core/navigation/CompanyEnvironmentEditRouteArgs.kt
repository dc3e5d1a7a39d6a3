/*
 * Serializable route arguments carrying one placeholder string, which is empty by default.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CompanyEnvironmentEditRouteArgs(
    val placeholder: String = ""
)
