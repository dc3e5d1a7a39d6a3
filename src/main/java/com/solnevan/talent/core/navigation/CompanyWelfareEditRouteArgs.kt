/*
 * Passes the selected ids packed into one serializable string navigation argument.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyWelfareEditRouteArgs(
    @SerialName("selected_ids") val selectedIds: String = ""
)
