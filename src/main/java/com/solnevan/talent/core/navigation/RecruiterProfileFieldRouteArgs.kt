/*
 * Serializable pair of a field key and its string value.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.Serializable

/**
 * Both properties have defaults, so it can be built without arguments.
 */
@Serializable
data class RecruiterProfileFieldRouteArgs(
    val field: String = "real_name",
    val value: String = "",
)
