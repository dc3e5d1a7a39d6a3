/*
 * Holds a company id, name and logo as serializable navigation arguments.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to 0 and nulls.
 */
@Serializable
data class CompanyPublicDetailRouteArgs(
    @SerialName("company_id") val companyId: Int = 0,
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("company_logo") val companyLogo: String? = null
)
