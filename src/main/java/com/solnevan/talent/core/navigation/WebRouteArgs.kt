/*
 * Bundles a url, a title and two navigation colors as serializable route arguments.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to empty strings, and the color fields use snake_case serial keys.
 */
@Serializable
data class WebRouteArgs(
    val url: String = "",
    val title: String = "",
    @SerialName("navigation_background_color") val navigationBackgroundColor: String = "",
    @SerialName("navigation_content_color") val navigationContentColor: String = "",
)
