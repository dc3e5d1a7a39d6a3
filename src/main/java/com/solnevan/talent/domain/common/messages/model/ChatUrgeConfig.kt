/*
 * Moshi's generated adapter maps the JSON keys to these properties, and two getters read the
 * integer flag and the optional name.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatUrgeConfig(
    @Json(name = "second") val firstWaitSeconds: Int = 0,
    @Json(name = "second_up") val followUpWaitSeconds: Int = 0,
    @Json(name = "num") val triggerMessageCount: Int = 0,
    @Json(name = "open_urge") val openUrge: Int = 1,
    @Json(name = "name") val name: String? = null,
    @Json(name = "voice_enabled") val voiceEnabled: Int = 0,
) {
    /**
     * Only openUrge equal to 1 counts as enabled; because the default is 1, a missing open_urge
     * field means enabled.
     */
    val isUrgeEnabled: Boolean
        get() = openUrge == 1

    /**
     * A null, empty or whitespace-only name falls back to the fixed label.
     */
    val displayName: String
        get() = name.orEmpty().ifBlank { "催一下" }
}
