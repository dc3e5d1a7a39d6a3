/*
 * Serializable navigation arguments naming the report target's type and id.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to "job" and 0.
 */
@Serializable
data class ReportRouteArgs(
    @SerialName("target_type")
    val targetType: String = "job",
    @SerialName("target_id")
    val targetId: Int = 0,
)
