/*
 * Holds an optional map from string keys to SemanticAction values, taken from the JSON "actions"
 * field.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionTargetsResponse(
    @Json(name = "actions") val actions: Map<String, SemanticAction>? = null,
)
