/*
 * Serializable route arguments with a cert_mode field that defaults to personal.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificationRouteArgs(
    @SerialName("cert_mode") val certMode: String = "personal"
)
