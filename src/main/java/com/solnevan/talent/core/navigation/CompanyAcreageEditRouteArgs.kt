/*
 * Serializable route arguments carrying one value string, which is empty by default.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CompanyAcreageEditRouteArgs(
    val value: String = ""
)
