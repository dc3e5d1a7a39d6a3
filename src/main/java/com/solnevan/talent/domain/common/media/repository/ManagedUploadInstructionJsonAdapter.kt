/*
 * Reads and writes ManagedUploadInstruction as a JSON object with provider, method, url and a
 * nested fields object. The three strings share one String adapter. The fields value is handed to
 * the ManagedUploadFields adapter that Moshi returns, so errors inside it surface from that nested
 * call. Every property must be present and non-null; values are collected into locals during the
 * loop and checked only once the object is closed.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Codegen-equivalent of Moshi-Kotlin output. Targets the nested
 * [ManagedUploadFields] adapter; null contracts match the data class
 * declaration (all fields non-nullable).
 */
class ManagedUploadInstructionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ManagedUploadInstruction>() {

    /**
     * Index order here fixes the branch numbers below, so adding a key means adding a matching
     * branch and a constructor check.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "provider",
        "method",
        "url",
        "fields",
    )

    /**
     * Reused for all three string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "provider")

    private val managedUploadFieldsAdapter: JsonAdapter<ManagedUploadFields> =
        moshi.adapter(ManagedUploadFields::class.java, emptySet(), "fields")

    override fun fromJson(reader: JsonReader): ManagedUploadInstruction {
        var provider: String? = null
        var method: String? = null
        var url: String? = null
        var fields: ManagedUploadFields? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("provider", "provider", reader)
                1 -> method = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("method", "method", reader)
                2 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                // A JSON null here fails immediately, while an absent fields key is caught only
                // after the loop by missingProperty.
                3 -> fields = managedUploadFieldsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fields", "fields", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"provider":"p","method":"POST","url":"u"} closes with fields still null, so
        // this throws before any object exists.
        return ManagedUploadInstruction(
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
            method = method ?: throw Util.missingProperty("method", "method", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            fields = fields ?: throw Util.missingProperty("fields", "fields", reader),
        )
    }

    /**
     * Nulls are rejected here; callers wanting null output must wrap this adapter with nullSafe(),
     * as the message says.
     */
    override fun toJson(writer: JsonWriter, value: ManagedUploadInstruction?) {
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("provider"); stringAdapter.toJson(writer, value.provider)
        writer.name("method"); stringAdapter.toJson(writer, value.method)
        writer.name("url"); stringAdapter.toJson(writer, value.url)
        writer.name("fields"); managedUploadFieldsAdapter.toJson(writer, value.fields)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ManagedUploadInstruction)"
}
