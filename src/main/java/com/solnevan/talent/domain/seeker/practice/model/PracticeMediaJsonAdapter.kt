/*
 * Converts PracticeMedia to and from JSON with Moshi, treating all five string fields as required.
 * While scanning keys, fromJson collects values into nullable locals; only after the object closes
 * does it build the instance, so one pass handles any key order. toJson writes the five keys back
 * in the same order as the options table. A single String adapter from the Moshi instance handles
 * every field.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// PracticeMedia 的 Moshi JSON 适配器
//
// 所有 5 个字段都是非空 String，不存在可空字段
// 任一字段缺少时会抛出 Util.missingProperty 异常
class PracticeMediaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PracticeMedia>() {
    /**
     * Positions here are the indexes selectName returns and must line up with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "media_type",
        "media_usage",
        "media_url",
        "thumbnail_url",
        "option_key",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mediaType",
    )

    override fun toString(): String = "GeneratedJsonAdapter(PracticeMedia)"

    /**
     * There are two separate failures. A key present with a JSON null throws unexpectedNull at
     * once inside the loop. A key that never appears is only detected after endObject and throws
     * missingProperty. Since no field has a default, no reflective constructor is needed.
     */
    override fun fromJson(reader: JsonReader): PracticeMedia {
        var mediaType: String? = null
        var mediaUsage: String? = null
        var mediaUrl: String? = null
        var thumbnailUrl: String? = null
        var optionKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence in the JSON
                // is kept.
                0 -> mediaType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mediaType",
                    "media_type",
                    reader,
                )
                1 -> mediaUsage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mediaUsage",
                    "media_usage",
                    reader,
                )
                2 -> mediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mediaUrl",
                    "media_url",
                    reader,
                )
                3 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "thumbnailUrl",
                    "thumbnail_url",
                    reader,
                )
                4 -> optionKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "optionKey",
                    "option_key",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value leaves the reader at the next key, so unrecognised fields
                    // are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run in field order, so the first absent field is the one
        // reported. For example, an object holding only option_key fails naming media_type.
        return PracticeMedia(
            mediaType = mediaType ?: throw Util.missingProperty("mediaType", "media_type", reader),
            mediaUsage = mediaUsage ?: throw Util.missingProperty("mediaUsage", "media_usage", reader),
            mediaUrl = mediaUrl ?: throw Util.missingProperty("mediaUrl", "media_url", reader),
            thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnail_url",
                    reader),
            optionKey = optionKey ?: throw Util.missingProperty("optionKey", "option_key", reader),
        )
    }

    /**
     * A null value is rejected with an exception instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PracticeMedia?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media_type")
        stringAdapter.toJson(writer, value.mediaType)
        writer.name("media_usage")
        stringAdapter.toJson(writer, value.mediaUsage)
        writer.name("media_url")
        stringAdapter.toJson(writer, value.mediaUrl)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("option_key")
        stringAdapter.toJson(writer, value.optionKey)
        writer.endObject()
    }
}
