/*
 * Serializable route arguments: the search type and result key are encoded as search_type and
 * result_key, and each takes its default when missing from the input.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EduTextSearchRouteArgs(
    @SerialName("search_type")
    val searchType: String = "school",
    @SerialName("result_key")
    val resultKey: String = "",
)
