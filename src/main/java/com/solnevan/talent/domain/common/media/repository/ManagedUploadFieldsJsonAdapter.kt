/*
 * Converts ManagedUploadFields to and from a JSON object with the keys token, key and file_field.
 * Reading gathers each key into a nullable local and skips unknown keys. The object is built only
 * after the closing brace, so a JSON null or an absent key both end in a JsonDataException.
 * Writing emits the three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ManagedUploadFields] in the shape of Moshi-Kotlin-codegen's output.
 */
class ManagedUploadFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<ManagedUploadFields>() {

    /**
     * selectName returns 0, 1 or 2 for these keys in this order, which the when branches rely on,
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "key", "file_field")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): ManagedUploadFields {
        var token: String? = null
        var key: String? = null
        var fileField: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> fileField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileField", "file_field", reader)
                -1 -> {
                    // A name that does not match is left unconsumed, so it must be skipped before
                    // its value; {"extra":1} is dropped this way.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ManagedUploadFields(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            fileField = fileField ?: throw Util.missingProperty("fileField", "file_field", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedUploadFields?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token"); stringAdapter.toJson(writer, value.token)
        writer.name("key"); stringAdapter.toJson(writer, value.key)
        writer.name("file_field"); stringAdapter.toJson(writer, value.fileField)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ManagedUploadFields)"
}
