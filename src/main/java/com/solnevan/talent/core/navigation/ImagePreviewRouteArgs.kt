/*
 * Serializable route arguments holding one image URL, which defaults to empty when missing.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ImagePreviewRouteArgs(
    val url: String = "",
)
