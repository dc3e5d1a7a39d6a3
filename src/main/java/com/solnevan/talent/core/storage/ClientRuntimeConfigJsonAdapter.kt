/*
 * Converts ClientRuntimeConfig to and from JSON objects keyed by snake_case names. fromJson reads
 * keys in any order into nullable locals and skips unknown keys. It rejects explicit nulls as they
 * are read and rejects missing keys once the object closes, then builds the config. It applies no
 * range checks, so callers run validated() themselves. toJson writes every property under the same
 * names, so its output reads back through fromJson, and properties of the same type share one
 * adapter from the given Moshi instance.
 */
package com.solnevan.talent.core.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ClientRuntimeConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientRuntimeConfig>() {
    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson must
     * keep this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_id",
        "revision",
        "refresh_after_seconds",
        "max_cache_age_seconds",
        "web_entry_url",
        "trusted_web_entries",
        "web_protocol_version",
        "source")

    /**
     * One String adapter serves appId, webEntryUrl and source alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "revision")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "trustedWebEntries")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "webProtocolVersion")

    /**
     * A null local means the key has not appeared yet; if a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ClientRuntimeConfig {
        var appId: String? = null
        var revision: Long? = null
        var refreshAfterSeconds: Long? = null
        var maxCacheAgeSeconds: Long? = null
        var webEntryUrl: String? = null
        var trustedWebEntries: List<String>? = null
        var webProtocolVersion: Int? = null
        var source: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // JSON are ignored instead of failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with JSON null fails here, naming both the Kotlin property and the
                // JSON key, while an absent key is only caught after endObject.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                    "app_id", reader)
                1 -> revision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision",
                    "revision", reader)
                2 -> refreshAfterSeconds = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("refreshAfterSeconds", "refresh_after_seconds",
                            reader)
                3 -> maxCacheAgeSeconds = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("maxCacheAgeSeconds", "max_cache_age_seconds",
                            reader)
                4 -> webEntryUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("webEntryUrl", "web_entry_url", reader)
                5 -> trustedWebEntries = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("trustedWebEntries", "trusted_web_entries", reader)
                6 -> webProtocolVersion = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("webProtocolVersion", "web_protocol_version",
                            reader)
                7 -> source = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("source", "source", reader)
            }
        }
        reader.endObject()
        // Every property is required: the first missing one throws, so an object without source
        // fails even when the other seven keys are present.
        return ClientRuntimeConfig(
            appId = appId ?: throw Util.missingProperty("appId", "app_id", reader),
            revision = revision ?: throw Util.missingProperty("revision", "revision", reader),
            refreshAfterSeconds = refreshAfterSeconds ?: throw
                    Util.missingProperty("refreshAfterSeconds", "refresh_after_seconds", reader),
            maxCacheAgeSeconds = maxCacheAgeSeconds ?: throw
                    Util.missingProperty("maxCacheAgeSeconds", "max_cache_age_seconds", reader),
            webEntryUrl = webEntryUrl ?: throw Util.missingProperty("webEntryUrl", "web_entry_url",
                reader),
            trustedWebEntries = trustedWebEntries ?: throw
                    Util.missingProperty("trustedWebEntries", "trusted_web_entries", reader),
            webProtocolVersion = webProtocolVersion ?: throw
                    Util.missingProperty("webProtocolVersion", "web_protocol_version", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientRuntimeConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value goes through the same
        // adapter used to read it.
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("revision")
        longAdapter.toJson(writer, value_.revision)
        writer.name("refresh_after_seconds")
        longAdapter.toJson(writer, value_.refreshAfterSeconds)
        writer.name("max_cache_age_seconds")
        longAdapter.toJson(writer, value_.maxCacheAgeSeconds)
        writer.name("web_entry_url")
        stringAdapter.toJson(writer, value_.webEntryUrl)
        writer.name("trusted_web_entries")
        listOfStringAdapter.toJson(writer, value_.trustedWebEntries)
        writer.name("web_protocol_version")
        intAdapter.toJson(writer, value_.webProtocolVersion)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String {
        // The text only identifies the adapter in logs or debug output and carries no config data.
        return buildString(41) {
            append("GeneratedJsonAdapter")
            append('(')
            append("ClientRuntimeConfig")
            append(')')
        }
    }
}
