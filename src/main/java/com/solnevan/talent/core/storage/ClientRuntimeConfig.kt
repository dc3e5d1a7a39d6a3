/*
 * Holds the runtime settings for the web entry, read from JSON by its Moshi adapter; validated()
 * rejects any value outside the accepted ranges before the config is used or stored.
 */
package com.solnevan.talent.core.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientRuntimeConfig(
    @param:Json(name = "app_id") val appId: String,
    val revision: Long,
    @param:Json(name = "refresh_after_seconds") val refreshAfterSeconds: Long,
    @param:Json(name = "max_cache_age_seconds") val maxCacheAgeSeconds: Long,
    @param:Json(name = "web_entry_url") val webEntryUrl: String,
    @param:Json(name = "trusted_web_entries") val trustedWebEntries: List<String>,
    @param:Json(name = "web_protocol_version") val webProtocolVersion: Int,
    val source: String
) {
    fun validated(): ClientRuntimeConfig {
        require(appId == "talenthub" && revision >= 0 && webProtocolVersion == 1)
        require(refreshAfterSeconds in 60..3600)
        // The cache ceiling may not be below the refresh interval: with a refresh of 300, any
        // maximum from 300 to 86400 passes.
        require(maxCacheAgeSeconds in refreshAfterSeconds..86400)
        require(source in setOf("configured", "default"))
        require(trustedWebEntries.size in 1..2 && trustedWebEntries.contains(webEntryUrl))
        require(trustedWebEntries.all { WebEntryPolicy.normalize(it) == it }) { "网页配置格式不正确" }
        return this
    }
}
