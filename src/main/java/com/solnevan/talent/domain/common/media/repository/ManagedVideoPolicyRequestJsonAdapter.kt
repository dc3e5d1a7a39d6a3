/*
 * Maps ManagedVideoPolicyRequest to and from a JSON object with a single key, scene. fromJson
 * scans every name, keeps scene and skips the rest, then requires scene once the object closes;
 * toJson writes only that key.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManagedVideoPolicyRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagedVideoPolicyRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scene",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scene",
    )

    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("ManagedVideoPolicyRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ManagedVideoPolicyRequest {
        reader.beginObject()
        var scene: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for scene throws here instead of being treated as missing.
                0 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "scene",
                    "scene",
                    reader,
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If scene is repeated, the last value wins; if it is absent, missingProperty is thrown.
        return ManagedVideoPolicyRequest(
            scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedVideoPolicyRequest?) {
        // A null input is rejected instead of being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value.scene)
        writer.endObject()
    }
}
