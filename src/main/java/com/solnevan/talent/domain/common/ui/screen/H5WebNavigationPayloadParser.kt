/*
 * Turns a JSON navigation payload from the page into a navigation state, returning null when the
 * payload is too long, malformed or missing a required field.
 */
package com.solnevan.talent.domain.common.ui.screen

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object H5WebNavigationPayloadParser {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Errors thrown while parsing are turned into null by runCatching, such as invalid JSON, a
     * root that is not an object, or a field that is not a primitive.
     */
    fun parse(payload: String): H5WebNavigationState? = runCatching {
        if (payload.length !in 2..2048) return null
        val root = json.parseToJsonElement(payload).jsonObject
        // The title is optional: a missing title becomes empty, otherwise it is trimmed and cut to
        // 40 characters.
        val title = root["title"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty().take(40)
        val backgroundColorArgb = parseAppWebCssColor(root["background_color"]?.jsonPrimitive?.contentOrNull) ?: return null
        val contentColorArgb = parseAppWebCssColor(root["content_color"]?.jsonPrimitive?.contentOrNull) ?: return null
        // The depth is required and must be in 1..20, while both flags below default to false.
        val pageDepth = root["page_depth"]?.jsonPrimitive?.intOrNull?.takeIf { it in 1..20 } ?: return null
        val hasRightAction = root["has_right_action"]?.jsonPrimitive?.booleanOrNull ?: false
        val nativeNavigationEnabled = root["native_navigation_enabled"]?.jsonPrimitive?.booleanOrNull ?: false
        H5WebNavigationState(title, backgroundColorArgb, contentColorArgb, pageDepth, hasRightAction, nativeNavigationEnabled)
    }.getOrNull()
}
