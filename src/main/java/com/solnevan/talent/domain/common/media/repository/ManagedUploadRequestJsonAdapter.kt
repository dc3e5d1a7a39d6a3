/*
 * Converts a ManagedUploadRequest to and from a JSON object with the keys scene, extension and
 * file_size, and maps file_size onto the fileSize property. Reading keeps each value in a nullable
 * local while it walks the object, so the keys may come in any order, and builds the request only
 * after the object closes. Writing emits the three keys in a fixed order through the same delegate
 * adapters, which are fetched once from Moshi at construction.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManagedUploadRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagedUploadRequest>() {
    /**
     * The position of each name is the index selectName returns, so it must stay in step with the
     * branches in fromJson: 0 is scene, 1 is extension and 2 is file_size.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scene",
        "extension",
        "file_size",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scene",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "fileSize",
    )

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("ManagedUploadRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ManagedUploadRequest {
        reader.beginObject()
        var scene: String? = null
        var extension: String? = null
        var fileSize: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null throws at once through unexpectedNull,
                // whereas an absent key only fails when the request is built.
                0 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "scene",
                    "scene",
                    reader,
                )
                1 -> extension = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "extension",
                    "extension",
                    reader,
                )
                2 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fileSize",
                    "file_size",
                    reader,
                )
                -1 -> {
                    // An unknown key gives -1, and both its name and its value are skipped so the
                    // loop can move on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and any local that is still null here was never
        // seen, so it throws missingProperty.
        return ManagedUploadRequest(
            scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
            extension = extension ?: throw Util.missingProperty("extension", "extension", reader),
            fileSize = fileSize ?: throw Util.missingProperty("fileSize", "file_size", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedUploadRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value.scene)
        writer.name("extension")
        stringAdapter.toJson(writer, value.extension)
        writer.name("file_size")
        longAdapter.toJson(writer, value.fileSize)
        writer.endObject()
    }
}
