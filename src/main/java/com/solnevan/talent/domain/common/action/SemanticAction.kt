/*
 * Holds one action as JSON-mapped data: a type string, optional parameters, role, presentation,
 * prompt and tracking map, plus another action to fall back on, which may nest further.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any JSON key may be absent.
 */
@JsonClass(generateAdapter = true)
data class SemanticAction(
    @Json(name = "type") val type: String = "",
    @Json(name = "params") val params: SemanticActionParams? = null,
    @Json(name = "required_role") val requiredRole: String? = null,
    @Json(name = "presentation") val presentation: String? = null,
    @Json(name = "prompt") val prompt: SemanticActionPrompt? = null,
    @Json(name = "fallback") val fallback: SemanticAction? = null,
    @Json(name = "tracking") val tracking: Map<String, Any?>? = null
)
