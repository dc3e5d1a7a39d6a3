/*
 * Serializable route arguments carrying one company id under the focus_company_id key, defaulting
 * to zero when absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BlockedCompaniesRouteArgs(
    @SerialName("focus_company_id") val focusCompanyId: Int = 0,
)
